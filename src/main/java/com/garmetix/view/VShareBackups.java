package com.garmetix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.view.intents.VPrefenceIntent;

/**
 * The older "send backup" screen of the settings: one row lists the backup files to send by e-mail
 * (DialogShowBackUpListToEmail), the other lists the backup folders and their files to share
 * (DialogShowBackUpListToShare).
 */
public class VShareBackups extends BaseActivity {
	Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_share_backups);
		mContext = this;
		Toolbar toolbar = getActionBarToolbar();
		toolbar.setNavigationIcon(R.drawable.ic_ab_back);
		toolbar.setNavigationOnClickListener(v -> {
			finish();
			backPressedHandler();
		});
		toolbar.setTitle(mContext.getResources().getString(R.string.share_backups_title));

		Typeface tf = FontGarmetix.getBobyFont(mContext);
		int textSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_normal) / mContext.getResources().getDisplayMetrics().density);

		LinearLayout page = (LinearLayout) findViewById(R.id.share_backups_email).getParent();
		BaseActivity.SET_DIRECTION(page, mContext);

		TextView emailLabel = (TextView) findViewById(R.id.share_backups_email_label);
		emailLabel.setText(mContext.getResources().getString(R.string.SendBackUPByEmail));
		emailLabel.setTypeface(tf);
		emailLabel.setTextSize(textSize);
		findViewById(R.id.share_backups_email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogShowBackUpListToEmail dialog = new DialogShowBackUpListToEmail(mContext);
				dialog.ShowDialogMethod(mContext);
			}
		});

		TextView shareLabel = (TextView) findViewById(R.id.share_backups_share_label);
		shareLabel.setText(mContext.getResources().getString(R.string.SendBackUP));
		shareLabel.setTypeface(tf);
		shareLabel.setTextSize(textSize);
		findViewById(R.id.share_backups_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogShowBackUpListToShare dialog = new DialogShowBackUpListToShare(mContext, true, "");
				dialog.ShowDialogMethod(mContext);
			}
		});
	}

	@Override
	protected void backPressedHandler() {
		startActivity(new VPrefenceIntent(mContext));
	}
}
