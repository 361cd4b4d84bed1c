/*
 * Help screen that loads the readme.txt asset as text into its help view when created and closes
 * when the back button area is tapped.
 */
package com.brinorix.supercompass.huawei.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.brinorix.supercompass.huawei.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HelpActivity extends Activity {

	private void readFromAssets() {   
        // Any failure opening or reading the asset is caught below, leaving the help view with
        // its layout text. The stream is closed either way.
        try (InputStream is = getAssets().open("readme.txt")) {
        	String result = readTextFromSDcard(is);   
        	//获取显示帮助文本的TextView  
            TextView resultView = (TextView) findViewById(R.id.tv_help);  
            //将结果赋予TextView  
            resultView.setText(result);   
        } 
        catch (Exception e)   
        {   
            e.printStackTrace();   
        }   
	}

	/**
	 * Reads line by line with the platform default charset and appends a newline after every line,
	 * including the last. Two lines a and b with no final newline become a, newline, b, newline,
	 * and an empty asset gives an empty string.
	 */
	private String readTextFromSDcard(InputStream is) throws Exception {   
        InputStreamReader reader = new InputStreamReader(is);   
        BufferedReader bufferedReader = new BufferedReader(reader);   
        StringBuffer buffer = new StringBuffer("");   
        String str;   
        while ((str = bufferedReader.readLine()) != null) {   
            buffer.append(str);   
            buffer.append("\n");   
        }   
        return buffer.toString();   
    }   

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Must come after setContentView, since readFromAssets looks up the help view in that
        // layout.
        this.readFromAssets();
        findViewById(R.id.back_button_layout).setOnClickListener(v -> {
            finish();
        });
	}


}
