/*
 * Screen where a logged-in investor loads the withdrawal details for one investment and then
 * submits a withdrawal request. onCreate reads the saved token; if it is absent, the screen hands
 * off to login and closes, otherwise it reads the loan, investment and user ids from the "bun1"
 * bundle and starts GetDataTask. The state field decides which server call GetDataTask makes: 1
 * fetches the details, and 2, set by the submit button, posts the request. The background step
 * writes isLoad, isChange, errMsg, disinvestmentInfo and jbType; onPostExecute reads them to fill
 * the views or finish, and loginHandler shows the toast. Whenever the screen closes, result 20
 * means a withdrawal succeeded and 21 means it did not.
 */
package com.melrolio.activity.bid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolio.activity.R;
import com.melrolio.activity.parent.ExitApplication;
import com.melrolio.activity.parent.InHeadLayOut;
import com.melrolio.activity.user.UserLoginActivity;
import com.melrolio.api.action.BidAction;
import com.melrolio.api.response.DisinvestmentResponse;
import com.melrolio.api.response.RevokeBidResponse;
import com.melrolio.api.vo.DisinvestmentInfo;

/**
 *
 * Description:申请撤资界面
 */
public class RevokeBidActivity extends Activity {

    private EditText eMoney;
    private Button subBut;//提交按钮
    private ProgressDialog proDialog; //进度对话框
    /**
     * Set true only when the state-2 request succeeds; every exit path reads it to choose result
     * code 20 or 21.
     */
    private boolean isChange = false;//是否已撤资成功
    /**
     * Filled from the server's error text in the background step and shown by loginHandler for
     * message 1.
     */
    private String errMsg = "";//错误返回信息
    private TextView txtJk, txtJkMoney, txtRabates, txtRabatesText, txtJkQixian,
            txtHk;//借款人，借款金额，利率，利率类型，借款期限，还款方式
    private ImageView imgXinYong;//信用等级图标
    private TextView txt1, txt2;
    private String token;//用户TOKEN
    /**
     * Switched to 2 on the first submit click and never set back, so every later task submits
     * rather than reloads.
     */
    private int state = 1;//状态：1 加载撤资信息，2 提交撤资
    private String borrowId, receiveId,
            username;//借款ID，投资ID，投资用户名
    private DisinvestmentInfo disinvestmentInfo;//撤资信息类
    private ProgressBar feeBar;
    private int jbType = 1;//标类型，为 3 时需输入撤资金额
    private TextView disinvestmentDescriptionTextView;
    /**
     * Parsed from the input box only when jbType is 3; for other bid types it keeps the field
     * default 0.0 when sent to revokeBid.
     */
    private double revokeMoney;

    /**
     * Set true once the details load, and never reset.
     */
    private boolean isLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.revokebid);
        ExitApplication.getInstance().addActivity(this);
        /** 拿到HEAD头部区域做处理 */
        InHeadLayOut inhead = (InHeadLayOut) findViewById(R.id.rebokebid_inhead);
        inhead.setHeadTitle("我要撤资");
        inhead.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 20 tells the caller a withdrawal went through during this visit; 21 tells it
                // nothing changed.
                if (isChange == true) {
                    setResult(20, intent);
                } else {
                    setResult(21, intent);
                }
                finish();
            }
        });
        inhead.setExitListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Managed dialog id 1, which onCreateDialog builds through buildDialog.
                showDialog(1);
            }
        });
        // Stored under key "kkd_userToken" in the "kkd_user" preferences, with a default of ""
        // when nothing is saved.
        token = (this.getSharedPreferences("kkd_user", Context.MODE_PRIVATE))
                .getString("kkd_userToken", "");
        // No token means no logged-in user: open login with loginType "about" and finish so none
        // of the setup below runs.
        if (token == null || token.equals("")) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("loginType", "about");
            startActivity(intent);
            finish();
        } else {
            Bundle bundle = this.getIntent().getBundleExtra("bun1");
            borrowId = bundle.getString("borrowId");
            // The id is read under the key "reciveId", which must match the key the sender uses.
            receiveId = bundle.getString("reciveId");
            username = bundle.getString("username");
            txtJk = (TextView) this.findViewById(R.id.bidinfo_text_jiekuan);
            imgXinYong = (ImageView) this.findViewById(R.id.bidinfo_xinyongimg);
            txtJkMoney = (TextView) this
                    .findViewById(R.id.bidinfo_text_jiekuanmoney);//投资金额
            txtRabates = (TextView) this
                    .findViewById(R.id.bidinfo_text_rabites);//利率
            txtRabatesText = (TextView) this
                    .findViewById(R.id.bidinfo_text_rabitesbs);//利率年或天
            txtJkQixian = (TextView) this
                    .findViewById(R.id.bidinfo_text_jiekuanqixian);//借款期限
            txtHk = (TextView) this.findViewById(R.id.bidinfo_text_huankuant);//还款方式	
            disinvestmentDescriptionTextView = (TextView) this.findViewById(R.id.disinvestment_description_text_view);//撤资说明

            subBut = (Button) this.findViewById(R.id.rebokebid_but);//提交
            eMoney = (EditText) this.findViewById(R.id.rebokebid_edit_money);//撤资金额
            feeBar = (ProgressBar) this
                    .findViewById(R.id.rebokebid_ProgressBar);
            // The spinner, amount input, its labels and the submit button stay hidden until the
            // details arrive; onPostExecute decides which to show.
            feeBar.setVisibility(View.GONE);
            txt1 = (TextView) this.findViewById(R.id.disinvestment_text_view);
            txt2 = (TextView) this.findViewById(R.id.revokebid_txt02);
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            eMoney.setVisibility(View.GONE);
            subBut.setVisibility(View.GONE);
            subBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // state becomes 2 before the amount is checked, so it stays 2 even when the
                    // check rejects the input.
                    state = 2;
                    if (jbType == 3) {
                        String editStr = eMoney.getText().toString().trim();
                        // Reset first so unparseable text such as "abc" leaves 0 and fails the
                        // check below; "12.5" passes, while "0" or "-3" are rejected.
                        revokeMoney = 0;
                        try {
                            revokeMoney = Double.parseDouble(editStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (revokeMoney <= 0) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "金额格式不正确！",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            new GetDataTask().execute();
                        }
                    } else {
                        new GetDataTask().execute();
                    }
                }
            });
            // First run with state 1 loads the withdrawal details.
            new GetDataTask().execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key ends the screen with the same 20/21 result as the header back button; the
        // method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (isChange == true) {
                setResult(20, intent);
            } else {
                setResult(21, intent);
            }
            finish();
        }
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 1 builds a dialog; any other id returns null.
        switch (id) {
            case 1:
                dialog = this.buildDialog(this);
                break;
            default:

        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    private Dialog buildDialog(Context context) {
        // Despite its name, builder holds the created AlertDialog itself, and the buttons are
        // attached to it afterwards.
        AlertDialog builder = new AlertDialog.Builder(context)
                .create();

        builder.setTitle("确定要退出吗？");
        builder.setButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Yes" closes the whole app through ExitApplication.
                ExitApplication.getInstance().exit();
            }
        });
        // "No" has an empty listener, so pressing it only dismisses the dialog.
        builder.setButton2("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return builder;

    }

    /**
     * 网络请求任务
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The submit button is hidden while a request runs so it cannot start a second one.
            feeBar.setVisibility(View.VISIBLE);
            subBut.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Short pause of 100 ms before the network call; an interrupt is only logged.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs off the UI thread; state was set on the UI thread before execute.
            if (state == 1) {
                DisinvestmentResponse bres = BidAction.getDisinvestmentInfo(
                        borrowId, receiveId, username);
                // Counts as loaded only when the server reports success and also returns details;
                // otherwise its error text goes to errMsg.
                if (bres.isState() == true && bres.getDisinvestmentInfo() != null) {
                    isLoad = true;
                    disinvestmentInfo = bres.getDisinvestmentInfo();
                    String[] bidType = disinvestmentInfo.getBidType()
                            .split(",");
                    try {
                        // The third comma-separated field of the bid type decides whether an
                        // amount must be entered; "x,y,3" gives 3. If it is missing or does not
                        // parse, jbType keeps its earlier value, 1 by default.
                        jbType = Integer
                                .parseInt(bidType[2]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    errMsg = bres.getErr();
                }
            } else if (state == 2) {
                // Sends the amount entered for type 3, or 0.0 for other types; on failure the
                // server error goes to errMsg.
                RevokeBidResponse rres = BidAction.revokeBid(borrowId, token, receiveId,revokeMoney);
                if (rres.isState() == true) {
                    isChange = true;
                } else {
                    errMsg = rres.getErr();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The spinner is hidden in every outcome; the branches below then pick the result.
            feeBar.setVisibility(View.GONE);
            if (state == 1) {
                if (isLoad) {
                    txtJk.setText(disinvestmentInfo.getUserName());
                    // Exact matches map level letters to icons, so "aa" shows the aa icon rather
                    // than a; any other value, such as "f", shows hr.
                    if (disinvestmentInfo.getUserLevel().equals("a")) {
                        imgXinYong.setImageResource(R.drawable.a);
                    } else if (disinvestmentInfo.getUserLevel()
                            .equals("b")) {
                        imgXinYong.setImageResource(R.drawable.b);
                    } else if (disinvestmentInfo.getUserLevel()
                            .equals("c")) {
                        imgXinYong.setImageResource(R.drawable.c);
                    } else if (disinvestmentInfo.getUserLevel().equals(
                            "d")) {
                        imgXinYong.setImageResource(R.drawable.d);
                    } else if (disinvestmentInfo.getUserLevel().equals(
                            "e")) {
                        imgXinYong.setImageResource(R.drawable.e);
                    } else if (disinvestmentInfo.getUserLevel().equals(
                            "aa")) {
                        imgXinYong.setImageResource(R.drawable.aa);
                    } else {
                        imgXinYong.setImageResource(R.drawable.hr);
                    }
                    txtJkMoney.setText(disinvestmentInfo.getBidMoney());
                    // A rate of 8.5 displays as "8.5%"; ratesType 1 labels it yearly, any other
                    // value daily.
                    txtRabates.setText(disinvestmentInfo.getBidRates() + "%");
                    if (disinvestmentInfo.getRatesType() == 1) {
                        txtRabatesText.setText("年利率：");
                    } else {
                        txtRabatesText.setText("天利率：");
                    }
                    txtJkQixian.setText(disinvestmentInfo.getBidQiXian());
                    txtHk.setText(disinvestmentInfo.getBidhkType());
                    disinvestmentDescriptionTextView.setText(disinvestmentInfo.disinvestmentDescription);
                    // Below 3 only the submit button appears; 3 or above also shows the amount box
                    // and its two labels.
                    if (jbType < 3) {
                        subBut.setVisibility(View.VISIBLE);
                    } else {
                        txt1.setVisibility(View.VISIBLE);
                        txt2.setVisibility(View.VISIBLE);
                        eMoney.setVisibility(View.VISIBLE);
                        subBut.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Loading failed: return 21, show errMsg through the handler, and close.
                    Intent intent = getIntent();
                    setResult(21,intent);
                    Message message = new Message();
                    message.what = 1;
                    loginHandler.sendMessage(message);
                    finish();
                }
            } else if (state == 2) {
                if (isChange == true) {
                    // Success: return 20, show the success toast, and close.
                    Intent intent = getIntent();
                    setResult(20, intent);
                    Message message = new Message();
                    message.what = 2;
                    loginHandler.sendMessage(message);
                    finish();
                } else {
                    // Failure: the button returns for another try, and since state stays 2 that
                    // try submits again.
                    subBut.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    message.what = 1;
                    loginHandler.sendMessage(message);
                }
            }

        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from onPostExecute are
     * handled there. It dismisses proDialog if one is set, then what 1 shows errMsg and what 2
     * shows the success text.
     */
    Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (proDialog != null) {
                proDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    Toast.makeText(RevokeBidActivity.this, errMsg,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(RevokeBidActivity.this, "撤资成功!",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
