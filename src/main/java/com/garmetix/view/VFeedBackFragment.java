/*
 * Shows one visit feedback's server and visitor messages in two editable fields and writes them
 * back when the page pauses. init fills the fields with digit-converted, trimmed text. onPause
 * compares each field with that same conversion, so a field the user did not edit keeps its stored
 * value. It then saves the feedback, sets its outbox row to SENDING and starts the sending thread.
 * With no feedback object, the fields start empty and onPause saves nothing.
 */
package com.garmetix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.model.DataBaseManager;
import com.garmetix.model.Outbox;
import com.garmetix.model.VisitFeedBack;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.StringUtill;

/**
 * Editor page for one VisitFeedBack: shows its server and visitor messages and writes both back
 * when the page pauses, then queues the feedback for sending.
 */
public class VFeedBackFragment extends Fragment {
	EditText mServerMsg,mVisitorMsg;
	Typeface tf;
	VisitFeedBack mVisitFeedBack;
	Context mContext=null;
	Toolbar  toolbar=null;
	View rootView=null;
	public VFeedBackFragment(VisitFeedBack mVisitFeedBack) { this.mVisitFeedBack = mVisitFeedBack; }
	/**
	 * The framework recreates fragments through this no-argument constructor, so a recreated page
	 * has a null mVisitFeedBack and behaves as the empty case.
	 */
	public VFeedBackFragment() { }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.activity_feedback_fragment, container, false);
		mContext=rootView.getContext();
		// The font must be loaded before init, because init applies tf to both fields.
		tf= FontGarmetix.getBobyFont(mContext);
		init();
		return rootView;
	}
	public void init(){
		mServerMsg=rootView.findViewById(R.id.serverMsg_input);
		mServerMsg.setTypeface(tf);
		mServerMsg.setHint(mContext.getResources().getString(R.string.serverMsg));
		mServerMsg.setBackgroundResource(R.drawable.layout_background_border_edittext);
		mVisitorMsg=rootView.findViewById(R.id.visitorMsg_input);
		mVisitorMsg.setTypeface(tf);
		mVisitorMsg.setHint(mContext.getResources().getString(R.string.visitorMsg));
		mVisitorMsg.setBackgroundResource(R.drawable.layout_background_border_edittext);

		// Each message is shown only when both the feedback and that message are non-null, so a
		// null message leaves the field showing its hint.
		if (mVisitFeedBack!=null && mVisitFeedBack.getServerMsg()!=null) {
			mServerMsg.setText(StringUtill.ConvertDigitsToFarsi(mVisitFeedBack.getServerMsg(), mContext).trim());
		}
		if (mVisitFeedBack!=null && mVisitFeedBack.getVisitorMsg()!=null ) {
			mVisitorMsg.setText(StringUtill.ConvertDigitsToFarsi(mVisitFeedBack.getVisitorMsg(), mContext).trim());
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if (mVisitFeedBack!=null ) {
			// Both fields are trimmed before storing, so surrounding spaces never persist.
			// A field left as it was shown keeps its stored digits.
			String serverText = mServerMsg.getText().toString().trim();
			String visitorText = mVisitorMsg.getText().toString().trim();
			// Both sides are trimmed before comparing. Any change, even to a single character,
			// makes the typed text the stored value.
			if (mVisitFeedBack.getServerMsg()!=null && serverText.equals(StringUtill.ConvertDigitsToFarsi(mVisitFeedBack.getServerMsg(), mContext).trim())) {
				serverText = mVisitFeedBack.getServerMsg().trim();
			}
			if (mVisitFeedBack.getVisitorMsg()!=null && visitorText.equals(StringUtill.ConvertDigitsToFarsi(mVisitFeedBack.getVisitorMsg(), mContext).trim())) {
				visitorText = mVisitFeedBack.getVisitorMsg().trim();
			}
			mVisitFeedBack.setServerMsg(serverText);
			mVisitFeedBack.setVisitorMsg(visitorText);
			// A GarmetixException thrown by save skips the whole outbox step. The new messages
			// have already been set on the in-memory object.
			try {
				mVisitFeedBack.save(mContext,false);
				// Its outbox row (created for one from the server, which has none) goes to SENDING.
				Outbox outbox = DataBaseManager.instance(mContext).getOutboxByTableNameAndID(mVisitFeedBack.getTableName(), mVisitFeedBack.getId());
				if (outbox == null) {
					// The new row is marked as a valid, non-detail INSERT for this feedback's
					// table and id.
					outbox = new Outbox(mVisitFeedBack.getTableName(), mVisitFeedBack.getId(), "INSERT");
					outbox.setIsDetail(false);
					outbox.setValid(true);
				}
				// An existing row is reused with its other fields untouched. Its status is stored
				// before the sending thread starts.
				outbox.setStatus("SENDING");
				outbox.save(mContext, false);
				VOutBoxSending.startSendingThread();
			} catch (GarmetixException e) {
				// The exception is only recorded, not rethrown, so the pause completes normally.
				CrashReporter.saveCatchExceptions(e);
			}

		}
	}

}
