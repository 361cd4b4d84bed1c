/*
 * Keeps one lazily created shared instance that owns five executors and a Handler bound to the
 * main looper, sending background work to a chosen pool and UI work to the main thread. The
 * executors and handler start null, so createESUtil must run first; until then every execute, post
 * and submit method does nothing for its null target. releaseESUtil shuts everything down and
 * clears the fields, and a later createESUtil builds them again. Errors from task hand-off are
 * reported through StatService and not thrown to the caller.
 */
package com.brinorix.news.tools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.baidu.mobstat.StatService;
import com.brinorix.news.NewsApplication;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ESUtil {

	/**
	 * es and es1 each run one task at a time in submission order; es2 has 26 threads at priority
	 * 7, es3 has 10 at maximum priority, es4 has 12 at normal priority.
	 */
	private ExecutorService es,es1,es2,es3,es4;
	private Handler mainHandler; 
	
	private static ESUtil instance=null; 
	
	public static ESUtil getInstance(){
		if(instance==null){
			instance=new ESUtil();
		}
		return instance;
	}
	
	/**
	 * Replaces only executors that are null, shut down or terminated, so repeated calls keep live
	 * pools and their queued tasks; after releaseESUtil, all five pools and the handler are
	 * created again.
	 */
	public void createESUtil(){
		//采用newSingleThreadExecutor每次只执行一个线程，新建线程时候采用我们创建的我们自定义线程工厂
		if(es==null || es.isShutdown() || es.isTerminated()){
			es = Executors.newSingleThreadExecutor(new MyDefaultThreadFactory("es0"));
		}
		if(es1==null || es1.isShutdown() || es1.isTerminated()){
			es1 = Executors.newSingleThreadExecutor(new MyDefaultThreadFactory("es1"));
		}
		if(es2==null || es2.isShutdown() || es2.isTerminated()){
			es2 = Executors.newFixedThreadPool(26, new MyDefaultThreadFactory("esN", 7));
		}
		if(es3==null || es3.isShutdown() || es3.isTerminated()){
			es3 = Executors.newFixedThreadPool(10, new MyDefaultThreadFactory("es3", Thread.MAX_PRIORITY));
		}
		if(es4==null || es4.isShutdown() || es4.isTerminated()){
			es4 = Executors.newFixedThreadPool(12, new MyDefaultThreadFactory("es4"));
		}
		if(mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
	}

	public ExecutorService executeES(Runnable runnable){
		try {
			if(es!=null){
				// A shut-down executor is returned without running the task, so the runnable is
				// dropped without any error.
				if(es.isShutdown() || es.isTerminated())
					return es;
				es.execute(runnable);
			}
		} catch (Exception e) {
			// execute can still throw RejectedExecutionException if the pool shuts down between
			// the check and the call; that case is recorded here.
			StatService.recordException(NewsApplication.currentInstance, e);
		}
		return es;
	}
	
	public ExecutorService executeES3(Runnable runnable){
		try {
			if(es3!=null){
				if(es3.isShutdown() || es3.isTerminated())
					return es3;
				es3.execute(runnable);
			}
		} catch (Exception e) {
			StatService.recordException(NewsApplication.currentInstance, e);
		}
		return es3;
	}
	
	public ExecutorService executeES4(Runnable runnable){
		try {
			if(es4!=null){
				if(es4.isShutdown() || es4.isTerminated())
					return es4;
				es4.execute(runnable);
			}
		} catch (Exception e) {
			StatService.recordException(NewsApplication.currentInstance, e);
		}
		return es4;
	}
	
	public ExecutorService executeESSecond(Runnable runnable){
		try {
			if(es1!=null){
				if(es1.isShutdown() || es1.isTerminated())
					return es1;
				es1.execute(runnable);
			}
		} catch (Exception e) {
			StatService.recordException(NewsApplication.currentInstance, e);
		}
		return es1;
	}
	
	public ExecutorService executeESs(Runnable runnable){
		try {
			if(es2!=null){
				if(es2.isShutdown() || es2.isTerminated())
					return es2;
				es2.execute(runnable);
			}
		} catch (Exception e) {
			StatService.recordException(NewsApplication.currentInstance, e);
		}
		// The returned executor may be null or shut down, so callers cannot take a non-null return
		// as proof the task was queued.
		return es2;
	}

	/**
	 * Routes through es1 before posting, so the runnable reaches the main thread only after tasks
	 * already queued on es1 have finished; if es1 is null or shut down, nothing is posted.
	 */
	public Handler executeMainHandler(final Runnable runnable){
		try {
			if(es1!=null && mainHandler!=null){
				if(es1!=null){
					if(es1.isShutdown() || es1.isTerminated())
						return mainHandler;
					es1.execute(new Runnable() {
						
						@Override
						public void run() {
							mainHandler.post(runnable);
						}
					});
				}
			}
		} catch (Exception e) {
			StatService.recordException(NewsApplication.currentInstance, e);
		}
		return mainHandler;
	}

	/**
	 * Matches the what value that postDelayed gives its messages, so this tells whether a delayed
	 * runnable with that id is still pending.
	 */
	public final boolean hasActiveRunnable(int id){
		if(mainHandler == null)
			return false;
		return mainHandler.hasMessages(id);
	}

	public final boolean postDelayed(int handlerId, long delayTime, Runnable r){
		if(mainHandler == null)
			return false;
		// The message carries r as its callback, and tagging what with handlerId lets
		// hasActiveRunnable and removeMessagesWithID find it by id.
		Message msg = Message.obtain(mainHandler, r);
		msg.what = handlerId;
        return mainHandler.sendMessageDelayed(msg, delayTime);
	}

	public Handler postMainHandler(Runnable runnable){
		if(mainHandler!=null){
			mainHandler.post(runnable);
		}
		return mainHandler;
	}

	public Handler postMainHandlerDelay(Runnable runnable, long delay){
		if(mainHandler!=null){
			mainHandler.postDelayed(runnable, delay);
		}
		return mainHandler;
	}

	/**
	 * shutdownNow interrupts running tasks and discards queued ones; nulling the fields turns the
	 * later execute and post calls into no-ops.
	 */
	public void releaseESUtil(){
		if(es!=null){
			es.shutdownNow();
			es = null;
		}
		if(es1!=null){
			es1.shutdownNow();
			es1 = null;
		}
		if(es2!=null){
			es2.shutdownNow();
			es2 = null;
		}
		if(es3!=null){
			es3.shutdownNow();
			es3 = null;
		}
		if(es4!=null){
			es4.shutdownNow();
			es4 = null;
		}
		if(mainHandler != null){
			// A null token removes every pending callback and message on this handler, including
			// ones posted by other callers.
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
	}

	public Handler removeMainHandler(Runnable runnable){
		if(mainHandler!=null){
			mainHandler.removeCallbacks(runnable);
		}
		return mainHandler;
	}

	public Handler removeMessagesWithID(int id){
		if(mainHandler!=null){
			mainHandler.removeMessages(id);
		}
		return mainHandler;
	}

	public class MyDefaultThreadFactory implements ThreadFactory {
        /**
         * Each factory has its own counter starting at 1, so every prefix reads pool-1; for
         * example, es3 threads are named "es3 pool-1-thread-1", "es3 pool-1-thread-2", and so on.
         */
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
		private int threadpriority = Thread.NORM_PRIORITY;

        public MyDefaultThreadFactory(String Name) {
            group = new ThreadGroup(Name);
            namePrefix = Name + " pool-" +
                          poolNumber.getAndIncrement() +
                         "-thread-";
        }

		public MyDefaultThreadFactory(String Name, int Priority) {
            group = new ThreadGroup(Name);
            namePrefix = Name + " pool-" +
                          poolNumber.getAndIncrement() +
                         "-thread-";
			threadpriority = Priority;
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                                  namePrefix + threadNumber.getAndIncrement(),
                                  0);
            // New threads take their daemon flag and priority from the creating thread, so both
            // are reset to non-daemon and the configured priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != threadpriority)
                t.setPriority(threadpriority);
            return t;
        }
    }

	//add new custom handler thread factory
	public class MyDefaultHanlerThreadFactory implements ThreadFactory {
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
		private int threadpriority = Thread.NORM_PRIORITY;

        public MyDefaultHanlerThreadFactory() {
            namePrefix = "pool-" + poolNumber.getAndIncrement() +"-thread-";
        }

		public MyDefaultHanlerThreadFactory(int Priority) {
            namePrefix = "pool-" + poolNumber.getAndIncrement() +"-thread-";
			threadpriority = Priority;
        }

        public Thread newThread(Runnable r) {
            // Both constructors produce the prefix "pool-1-thread-"; the Java priority set below
            // replaces the priority given here.
            HandlerThread t = new HandlerThread(namePrefix + threadNumber.getAndIncrement(), Process.THREAD_PRIORITY_DEFAULT) {
                // The task runs once the thread's looper is ready; the looper ends with it.
                @Override
                protected void onLooperPrepared() {
                    r.run();
                    quit();
                }
            };
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != threadpriority)
                t.setPriority(threadpriority);
            return t;
        }
    }

	/**
	 * Unlike the execute methods, this returns null when es3 is null, shut down or terminated, or
	 * when submit throws, so callers must check for null before calling get.
	 */
	public <T> Future<T> submitES3(Callable<T> runnable){
		Future<T> t = null;
		try {
			if(es3!=null){
				if(!(es3.isShutdown() || es3.isTerminated()))
					t = es3.submit(runnable);
			}
		} catch (Exception e) {
			StatService.recordException(NewsApplication.currentInstance, e);
		}
		return t;
	}
}
