/*
 * Shows the signed-in user's profile and links to the app's other account screens. On each resume
 * it posts the token stored in the "xuser" SharedPreferences to the personal-info endpoint. On
 * code 200 it caches avatar, nickname, phone and server address there, then shows the nickname, a
 * masked phone number, the avatar and a blurred copy of it as background. Clicks start other
 * activities, share a download link, or open an invite-code panel. The panel's confirm button
 * posts the code and shows either a success panel or an error row. init, called from onCreateView,
 * must run before onResume, because it assigns the preferences and every view the callbacks use.
 */
package com.xp.xprinting.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.xp.xprinting.R;
import com.xp.xprinting.activity.BusinessAdministrationActivity;
import com.xp.xprinting.activity.DeviceManagementActivity;
import com.xp.xprinting.activity.NewOrderActivity;
import com.xp.xprinting.activity.XAbout;
import com.xp.xprinting.activity.XErviceHelp;
import com.xp.xprinting.activity.XNewMyDOCActivity;
import com.xp.xprinting.activity.XRegistrationVerification;
import com.xp.xprinting.activity.XSetup;
import com.xp.xprinting.activity.XWalletActivity;
import com.xp.xprinting.activity.XpersonalData;
import com.xp.xprinting.bean.InviteBean;
import com.xp.xprinting.bean.UserMessage;
import com.xp.xprinting.utils.MnProgressHud;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * A simple {@link Fragment} subclass.
 */

public class XMineFragment extends Fragment implements View.OnClickListener {
    /**
     * The "xuser" store: onResume and inputyqm read "token" from it for the request header, and
     * onResume writes the profile values back into it.
     */
    private SharedPreferences sharedPreferences;
    private View view;
    private RelativeLayout xmine_rl, sz, kf_bz, gy, my_word, xmine_tjhy,
            yqm, pop_yqm, pop_yqm2, qb, my_sbgl, my_qyrz, my_order;
    private ImageView yqm_back, bj;

    private CircleImageView touxiang;
    private LinearLayout ok_qd, yqm_qd, minezl, error_alter;

    private TextView nickname, xuphone;
    private EditText yqm_edittext;
    private RadioGroup xhome_dh_rg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_xmine, container, false);
        init();

        return view;
    }

    @SuppressLint("WrongViewCast")
    private void init() {
        xmine_tjhy = view.findViewById(R.id.xmine_tjhy);
        xmine_rl = view.findViewById(R.id.xmine_rl);
        minezl = view.findViewById(R.id.xmine_bj_bt);
        qb = view.findViewById(R.id.xmine_qb);
        ok_qd = view.findViewById(R.id.ok_qd);
        yqm_qd = view.findViewById(R.id.yqm_qd);
        pop_yqm = view.findViewById(R.id.pop_yqm);
        pop_yqm2 = view.findViewById(R.id.pop_yqm2);
        yqm = view.findViewById(R.id.xmine_yqm);
        bj = view.findViewById(R.id.bj);
        my_order = view.findViewById(R.id.my_order);
        my_word = view.findViewById(R.id.my_word);
        kf_bz = view.findViewById(R.id.xmine_kfbz);
        gy = view.findViewById(R.id.xmine_gy);
        sz = view.findViewById(R.id.xmine_sz);
        my_sbgl = view.findViewById(R.id.my_sbgl);
        my_qyrz = view.findViewById(R.id.my_qyrz);
        nickname = view.findViewById(R.id.xmine_nickname);
        xuphone = view.findViewById(R.id.xmine_xuphone);
        touxiang = view.findViewById(R.id.xmine_tx);
        yqm_edittext = view.findViewById(R.id.yqm_edittext);
        // Looked up in the host activity's layout rather than in this fragment's view; it is the
        // bar hidden while the invite panel is open.
        xhome_dh_rg = getActivity().findViewById(R.id.xhome_dh_rg);
        error_alter = view.findViewById(R.id.error_alter);
        yqm_back = view.findViewById(R.id.yqm_back);
        xmine_tjhy.setOnClickListener(this);
        my_qyrz.setOnClickListener(this);
        my_sbgl.setOnClickListener(this);
        yqm_back.setOnClickListener(this);
        xmine_rl.setOnClickListener(this);
        minezl.setOnClickListener(this);
        qb.setOnClickListener(this);
        kf_bz.setOnClickListener(this);
        gy.setOnClickListener(this);
        sz.setOnClickListener(this);
        yqm.setOnClickListener(this);
        pop_yqm.setOnClickListener(this);
        ok_qd.setOnClickListener(this);
        yqm_qd.setOnClickListener(this);
        my_order.setOnClickListener(this);
        my_word.setOnClickListener(this);
        sharedPreferences = getActivity().getSharedPreferences("xuser", Context.MODE_PRIVATE);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The request is tagged with the host activity so OkGo can cancel it by that tag. An empty
        // token header is sent when none has been stored.
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://print-service.example/api/SysUser/GetPersonalInfo").
                tag(getActivity()).headers("token", sharedPreferences.getString("token", ""));
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // A null body shows MnProgressHud's empty-response notice; a non-200 code leaves
                // the screen as it was.
                if (body == null) {
                    MnProgressHud.returnNULL(getActivity());
                } else {
                    Gson gson2 = new Gson();
                    UserMessage orderBean2 = gson2.fromJson(body, UserMessage.class);
                    if (orderBean2.getCode()==200){
                        String icon = orderBean2.getDataList().getIcon();
                        // Each value is committed in its own synchronous edit, so each write is on
                        // disk before the next line runs.
                        sharedPreferences.edit().putString("avatar", icon).commit();
                        sharedPreferences.edit().putString("nickname", orderBean2.getDataList().getNickname()).commit();
                        sharedPreferences.edit().putString("username", orderBean2.getDataList().getPhone()).commit();
                        // A null or empty enterprise address falls back to the default service
                        // base, so "IP" is always written on success.
                        if (orderBean2.getDataList().getEnterpriseIp() == null || orderBean2.getDataList().getEnterpriseIp().equals("")){
                            sharedPreferences.edit().putString("IP", "https://print-service.example").commit();
                        }else {
                            sharedPreferences.edit().putString("IP", ""+orderBean2.getDataList().getEnterpriseIp()).commit();
                        }
                        nickname.setText(orderBean2.getDataList().getNickname());
                        String substring = orderBean2.getDataList().getPhone().substring(3, 7);
                        // Masks the middle four digits: "12345678901" becomes "123****8901". The
                        // phone must have at least seven characters, or substring throws
                        // StringIndexOutOfBoundsException.
                        String replace = orderBean2.getDataList().getPhone().substring(0, 3) + "****" + orderBean2.getDataList().getPhone().substring(7);
                        xuphone.setText(replace);
                        // Stops if the fragment has been detached while the request was in flight,
                        // because Glide.with needs a live activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // With no avatar, a bundled head icon and a blurred default background are
                        // shown; otherwise one URL feeds both the round avatar and the blurred
                        // background.
                        if (icon == null) {
                            touxiang.setImageResource(R.drawable.icon_headsculpture_2x);
                            Glide.with(getActivity()).load(R.drawable.default_background)
                                    .dontAnimate()
                                    .bitmapTransform(new BlurTransformation(getActivity(), 14, 8))
                                    .into(bj);
                        } else {
                            Glide.with(getActivity()).load(icon).into(touxiang);
                            Glide.with(getActivity()).load(icon)
                                    .dontAnimate()
                                    .bitmapTransform(new BlurTransformation(getActivity(), 14, 8))
                                    .into(bj);
                        }
                    }

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xmine_rl://点击头像进入的
                Log.e("devonSuccess2: ", nickname.getText() + "");
                // Compares the shown nickname with a fixed literal. A match opens
                // XRegistrationVerification; any other text opens XpersonalData.
                if (nickname.getText().equals("未登录")) {
                    Intent intent = new Intent(getActivity(), XRegistrationVerification.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent6 = new Intent(getActivity(), XpersonalData.class);
                    getActivity().startActivity(intent6);
                }

                break;
            case R.id.xmine_bj_bt://点击头像进入的

                Intent intent2 = new Intent(getActivity(), XpersonalData.class);
                getActivity().startActivity(intent2);
                break;
            case R.id.xmine_qb://钱包
                Intent intent = new Intent(getActivity(), XWalletActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ok_qd://邀请成功弹框确定
                pop_yqm2.setVisibility(View.GONE);
                break;
            case R.id.xmine_kfbz://客服帮助
                Intent intent3 = new Intent(getActivity(), XErviceHelp.class);
                getActivity().startActivity(intent3);
                break;
            case R.id.xmine_gy://关于
                Intent intent4 = new Intent(getActivity(), XAbout.class);
                getActivity().startActivity(intent4);
                break;
            case R.id.xmine_sz://设置
                Intent intent5 = new Intent(getActivity(), XSetup.class);
                getActivity().startActivity(intent5);
                break;
            case R.id.xmine_tjhy://分享
                // Shares the download link as plain text through the system chooser, so the user
                // picks the target app.
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.setType("text/plain");
                textIntent.putExtra(Intent.EXTRA_TEXT, "https://print-service.example/upload/app.apk");
                startActivity(Intent.createChooser(textIntent, "分享"));
                break;
            case R.id.xmine_yqm:
                // Opening the invite panel hides the host's bottom bar; yqm_back restores both.
                pop_yqm.setVisibility(View.VISIBLE);
                xhome_dh_rg.setVisibility(View.GONE);
                break;
            case R.id.yqm_back:
                pop_yqm.setVisibility(View.GONE);
                xhome_dh_rg.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "dsds", Toast.LENGTH_SHORT).show();
                break;
            case R.id.yqm_qd:
                inputyqm();
                break;
            case R.id.my_order:
                Intent intent7 = new Intent(getActivity(), NewOrderActivity.class);
                getActivity().startActivity(intent7);
                break;
            case R.id.my_word:
                Intent intent9 = new Intent(getActivity(), XNewMyDOCActivity.class);
                getActivity().startActivity(intent9);
                break;
            case R.id.my_qyrz:
                Intent intent11 = new Intent(getActivity(), BusinessAdministrationActivity.class);
                getActivity().startActivity(intent11);
                break;
            case R.id.my_sbgl:
                Intent intent10 = new Intent(getActivity(), DeviceManagementActivity.class);
                getActivity().startActivity(intent10);
                break;
        }
    }

    /**
     * Sends the field's text unchanged as the "invitecode" form parameter with the stored token.
     * Code 200 shows pop_yqm2 (closed by ok_qd) and hides any earlier error row. Any other code
     * shows error_alter. The input panel itself stays open either way.
     */
    private void inputyqm() {
        String trim = yqm_edittext.getText().toString();
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://print-service.example/api/SysUser/RegeistInvite").
                tag(getActivity()).headers("token", sharedPreferences.getString("token", ""));
        stringPostRequest.params("invitecode",trim);

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Gson gson = new Gson();
                InviteBean inviteBean = gson.fromJson(body, InviteBean.class);
                if (inviteBean.getCode() == 200) {
                    pop_yqm2.setVisibility(View.VISIBLE);
                    if (error_alter.getVisibility()==View.VISIBLE){
                        error_alter.setVisibility(View.GONE);
                    }
                } else {
                    error_alter.setVisibility(View.VISIBLE);
                }

            }
        });

    }
}
