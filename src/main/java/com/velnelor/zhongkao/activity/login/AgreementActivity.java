/*
 * Shows the user agreement. initUI reads the bundled asset protocol.html line by line and renders
 * it as HTML in a TextView. The header back button and the OK image share one listener that closes
 * the screen.
 */
package com.velnelor.zhongkao.activity.login;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseActivity;
import com.velnelor.zhongkao.event.EventMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementActivity extends BaseActivity {

    private RelativeLayout btnAgreeBack;
    private ImageView btnAgreeOK;
    private TextView txtAgreeTitle;
    private TextView txtAgreeContent;

    /**
     * Shared by the back and OK buttons; agreeing records nothing, and both simply finish the
     * activity.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void init() {

    }

    @Override
    protected void onEventComming(EventMessage eventMsg) {

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_user_agreement);

        btnAgreeBack = (RelativeLayout) findViewById(R.id.btnTopBack);
        btnAgreeBack.setOnClickListener(listener);

        txtAgreeTitle = (TextView) findViewById(R.id.txtTopTitle);
        txtAgreeTitle.setText("示例应用用户协议");

        btnAgreeOK = (ImageView) findViewById(R.id.btnAgreeOK);

        txtAgreeContent = (TextView) findViewById(R.id.txtAgreeContent);

        btnAgreeOK.setOnClickListener(listener);

        //读入普通文件
        String content = "";
        // Declared outside the try so the finally block can close it. It stays null if opening the
        // asset throws, and closing the BufferedReader also closes the asset stream.
        BufferedReader reader = null;
        try {
            InputStream input = getResources().getAssets().open("protocol.html");
            reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder builder = new StringBuilder();
            while (reader.ready()) {
                // readLine strips the line end, so a newline is appended to each line.
                builder.append(reader.readLine() + "\n");
            }
            content = builder.toString();
            // If reading fails, the empty catch swallows the IOException and this setText never
            // runs, so the text view keeps whatever the layout gives it.
            txtAgreeContent.setText(Html.fromHtml(content));
        } catch (IOException e) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
