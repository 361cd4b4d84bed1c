/*
 * Turns map-service result codes into user-facing toasts and framed log output under the
 * AMAP_ERROR tag. showerror maps each known code to a fixed message by throwing an AMapException
 * and catching it. It then shows that message as a long toast and writes a banner to the log
 * through logError and print, while unknown codes get a generic failure message. Every show
 * overload defers building the toast into a Runnable handed to ESUtil's postMainHandler, using
 * NewsApplication.currentInstance as the context. The shared divider LINE is filled once by the
 * static initializer.
 */
package com.brinorix.news.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.brinorix.news.NewsApplication;

/**
 * @Describe 提示调用工具
 */
public class ToastUtil {
    /**
     * Width of the framed log output and the length of the divider LINE.
     */
    static final int LENGTH = 80;

    static final String BOARD_CHAR = "|";

    static final String LINE_CHAR = "=";

    /**
     * Filled by the static initializer with LENGTH copies of LINE_CHAR, giving 80 '=' characters;
     * it is empty only until class initialization finishes.
     */
    static String LINE = "";

    public static final String TAG = "AMAP_ERROR";

    private static ToastUtil instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ToastUtil getInstance(){
        if(instance == null){
            instance = new ToastUtil();
        }
        return instance;
    }

    static {
        // Runs once when the class is initialized, so every later print(LINE) writes the full
        // divider.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(LINE_CHAR);
        }
        LINE = sb.toString();
    }


    /**
     * @Description 日志输出
     * @param s
     * @param errorCode
     */
    private void logError(String s, int errorCode) {
        // Prints a fixed banner in this order: divider, title, divider, the message, the code, a
        // blank line, lookup hints, closing divider; every line goes through print and so shares
        // the AMAP_ERROR tag.
        print(LINE);
        print("                                   错误信息                                     ");
        print(LINE);
        print(s);
        print("错误码: " + errorCode);
        print("                                                                               ");
        print("如果需要更多信息，请根据错误码到以下地址进行查询");
        print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");
        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");
        print(LINE);
    }

    private void print(String s) {
        // Writes at info level under TAG.
        Log.i(TAG, s);
    }

    // 按固定宽度加边框输出，过长的内容分行输出
    private void printLog(String s) {

        // Content shorter than LENGTH - 2 (78) characters is padded with spaces so the framed line
        // is exactly LENGTH wide; a 10-character string gets 68 spaces, giving 1 + 10 + 68 + 1 =
        // 80.
        if (s.length() < LENGTH - 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(BOARD_CHAR).append(s);
            for (int i = 0; i < LENGTH - 2 - s.length(); i++) {
                sb.append(" ");
            }
            sb.append(BOARD_CHAR);
            print(sb.toString());
        } else {
            // Longer content is framed 78 characters at a time and the remainder recurses; a
            // 200-character string gives slices of 78, 78, then 44 padded to width. A string of
            // exactly 78 characters also lands here and recurses once with an empty remainder,
            // which prints a frame of 78 spaces.
            print(BOARD_CHAR + s.substring(0, LENGTH - 2) + BOARD_CHAR);
            printLog(s.substring(LENGTH - 2));
        }
    }

    /**
     * 根据返回错误码输出文本消息
     *
     * @param conext Context
     * @param rCode  int
     */
    public void showerror(Context conext, int rCode) {
        // Each known code throws an AMapException carrying its message so the single catch below
        // does display and logging; the checks are independent ifs and no code appears twice, so
        // at most one branch matches.
        try {
            if (rCode == 4000) {
                throw new AMapException("短串分享认证失败");
            }
            if (rCode == 4001) {
                throw new AMapException("短串请求失败");
            }
            if (rCode == 1001) {
                throw new AMapException("用户签名未通过");
            }
            if (rCode == 1002) {
                throw new AMapException("用户key不正确或过期");
            }
            if (rCode == 1003) {
                throw new AMapException("请求服务不存在");
            }
            if (rCode == 1004) {
                throw new AMapException("访问已超出日访问量");
            }
            if (rCode == 1005) {
                throw new AMapException("用户访问过于频繁");
            }
            if (rCode == 1006) {
                throw new AMapException("用户IP无效");
            }
            if (rCode == 1007) {
                throw new AMapException("用户域名无效");
            }
            if (rCode == 1008) {
                throw new AMapException("用户MD5安全码未通过");
            }
            if (rCode == 1009) {
                throw new AMapException("请求key与绑定平台不符");
            }
            if (rCode == 1010) {
                throw new AMapException("IP访问超限");
            }
            if (rCode == 1011) {
                throw new AMapException("服务不支持https请求");
            }
            if (rCode == 1012) {
                throw new AMapException("权限不足，服务请求被拒绝");
            }
            if (rCode == 1013) {
                throw new AMapException("开发者删除了key，key被删除后无法正常使用");
            }

            if (rCode == 1100) {
                throw new AMapException("请求服务响应错误");
            }

            if (rCode == 1101) {
                throw new AMapException("引擎返回数据异常");
            }
            if (rCode == 1102) {
                throw new AMapException("服务端请求链接超时");
            }
            if (rCode == 1103) {
                throw new AMapException("读取服务结果超时");
            }
            if (rCode == 1803) {
                throw new AMapException("url异常 - MalformedURLException");

            }

            if (rCode == 1804) {
                throw new AMapException("未知主机 - UnKnowHostException");

            }

            if (rCode == 1806) {
                throw new AMapException("http或socket连接失败 - ConnectionException");

            }
            if (rCode == 1800) {
                throw new AMapException("没有对应的错误");

            }

            if (rCode == 2000) {
                throw new AMapException("tableID格式不正确不存在");
            }
            if (rCode == 2001) {
                throw new AMapException("ID不存在");
            }
            if (rCode == 2002) {
                throw new AMapException("服务器维护中");
            }
            if (rCode == 2003) {
                throw new AMapException("key对应的tableID不存在");
            }
            if (rCode == 2100) {
                throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
            }
            if (rCode == 2101) {
                throw new AMapException("App key未开通“附近”功能,请注册附近KEY");
            }
            if (rCode == 2200) {
                throw new AMapException("已开启自动上传");
            }
            if (rCode == 2201) {
                throw new AMapException("USERID非法");
            }
            if (rCode == 2202) {
                throw new AMapException("NearbyInfo对象为空");
            }
            if (rCode == 2203) {
                throw new AMapException("两次单次上传的间隔低于7秒");
            }
            if (rCode == 2204) {
                throw new AMapException("Point为空，或与前次上传的相同");
            }

            if (rCode == 3000) {
                throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
            }
            if (rCode == 3001) {
                throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
            }
            if (rCode == 3002) {
                throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
            }
            if (rCode == 3003) {
                throw new AMapException("起点终点距离过长");
            }

            if (rCode == 1200) {
                throw new AMapException("请求参数非法");
            }
            if (rCode == 1201) {
                throw new AMapException("缺少必填参数");
            }
            if (rCode == 1202) {
                throw new AMapException("请求协议非法");
            }
            if (rCode == 1203) {
                throw new AMapException("其他未知错误");
            }
            if (rCode == 1900) {
                throw new AMapException("未知错误");
            }
            if (rCode == 1901) {
                throw new AMapException("无效的参数 - IllegalArgumentException");
            }
            if (rCode == 1902) {
                throw new AMapException("IO 操作异常 - IOException");
            }
            if (rCode == 1903) {
                throw new AMapException("空指针异常 - NullPointException");
            }
            if (rCode == 1802) {
                throw new AMapException("socket 连接超时 - SocketTimeoutException");
            }
            if (rCode == 1801) {
                throw new AMapException("协议解析错误 - ProtocolException");
            }
        } catch (Exception ex) {
            // Shows the matched message as a long toast and logs it with the code, then returns so
            // the generic fallback below is skipped.
            show(ex.getMessage(), Toast.LENGTH_LONG);
            this.logError(ex.getMessage(), rCode);
            return;
        }
        // Reached only when rCode matched none of the listed codes, such as 0 or 9999; the toast
        // shows the failure text with the raw code appended.
        show("查询失败：" + rCode, Toast.LENGTH_LONG);
        this.logError("查询失败", rCode);
    }

    /**
     * 显示提示信息
     *
     * @param info
     * @param length
     */
    public void show(final String info, final int length) {
        // Toast creation happens inside the Runnable handed to ESUtil.postMainHandler, not on the
        // calling line; the parameters are final so the anonymous class can capture them.
        ESUtil.getInstance().postMainHandler(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewsApplication.currentInstance, info, length).show();
            }
        });
    }

    /**
     * Here info is a string resource id, which Toast.makeText resolves through the application
     * context.
     */
    public void show(final int info, final int length) {
        ESUtil.getInstance().postMainHandler(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewsApplication.currentInstance, info, length).show();
            }
        });
    }

    /**
     * The context argument is not used; the toast uses NewsApplication.currentInstance with a long
     * duration, and info is a string resource id.
     */
    public void show(final Context context, final int info) {
        ESUtil.getInstance().postMainHandler(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewsApplication.currentInstance, info, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Works like the resource-id variant but takes literal text; the passed context is likewise
     * not used.
     */
    public void show(final Context context, final String info) {
        ESUtil.getInstance().postMainHandler(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NewsApplication.currentInstance, info, Toast.LENGTH_LONG).show();
            }
        });
    }

}
