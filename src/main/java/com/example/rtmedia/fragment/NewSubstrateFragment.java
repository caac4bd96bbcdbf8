/*
 * Shows a phone-and-password form and, when the login button is tapped, checks connectivity and
 * the inputs in turn before opening a title-less web page activity. ButterKnife injects the views
 * in onCreateView and wires the click handler in the same binding, so the form fields and the
 * button work only once the view has been created.
 */
package com.example.rtmedia.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.activity.NoTitleWebviewActivity;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.NetUtils;
import com.example.rtmedia.util.RegexUtil;

public class NewSubstrateFragment extends Fragment {
    @BindView(R.id.etTel)
    AutoCompleteTextView etTel;
    @BindView(R.id.etPassword)
    AutoCompleteTextView etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    /**
     * Receives the URIs that onButtonPressed forwards; onDetach clears it so the fragment keeps no
     * reference to its host after detaching.
     */
    private OnFragmentInteractionListener mListener;

    private View view;
    public NewSubstrateFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored; the fragment always gets an empty argument Bundle.
     */
    public static NewSubstrateFragment newInstance(String param1, String param2) {
        NewSubstrateFragment fragment = new NewSubstrateFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_new_substrate, container, false);
        // Binding must follow inflation, because it looks up etTel, etPassword and btnLogin inside
        // the inflated view and attaches the click handler.
        ButterKnife.bind(this, view);

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.btnLogin)
    public void onViewClicked() {
        // Checks run in a fixed order and stop at the first failure: network, empty phone, empty
        // password, then phone format, each failure with its own toast.
        if (!NetUtils.checkNetworkInfo(getActivity())) {
            CommonFuncUtil.getToast(getActivity(), "当前无网络，无法登录");
            return;
        }
        String tel = etTel.getText().toString();
        String password = etPassword.getText().toString();
        if (tel.isEmpty()) {
            Toast.makeText(getActivity(), "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (password.isEmpty()) {
            Toast.makeText(getActivity(), "请填写密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The format check is given the text field itself. Only a pass opens the web page, with a
        // title and website in the Bundle and false as the last argument.
        if (RegexUtil.isMobileNumber(etTel)) {
            Bundle bundle = new Bundle();
            bundle.putString("title","两联一进");
            bundle.putString("website","http://portal.example");
            CommonFuncUtil.goNextActivityWithArgs(getActivity(),NoTitleWebviewActivity.class,bundle,false);
        } else {
            Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
