/*
 * Shows a programme description in a text view: the JSON string passed as the "date" argument is
 * parsed once, when the view is created, and its "description" field is written under a fixed
 * heading.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;

import io.vov.vitamio.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BriefFragment extends Fragment {
    private TextView briefText;
    private String livedate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_brief, null);
        briefText = (TextView) v.findViewById(R.id.text_brief);
        Bundle bn = getArguments();
        // With no arguments or no "date" entry nothing is parsed, and the text view keeps its
        // layout default.
        if (bn != null && bn.get("date")!= null){
            livedate = bn.getString("date");
            Log.e("TAG_imageTextFragment",bn.getString("date"));
            getcatid(livedate);
        }

        return v;
    }
    private void getcatid(String Jstring) {
        try {
            JSONObject json = new JSONObject(Jstring);
            // If the "description" key is missing, JSONException is thrown and only printed, so
            // the text stays unchanged.
            String description = json.getString("description");
            briefText.setText("节目简介\n       "+description );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
