/*
 * Lets the user search chat users and then either open a one-to-one chat with the tapped user or
 * gather tapped users into a group to create or extend. Each edit in the search box restarts a 900
 * ms timer. When the timer fires, queries of three or more characters go to ChatNetwork, and
 * shorter ones reset the adapter list. ChatNetwork answers through onServerResponse, which
 * rebuilds the list or opens the created group. Once groupName is set, item taps add members to
 * groupUsers instead of opening a chat, and the fab sends their ids to createUpdateGroup.
 */
package com.garmetix.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.garmetix.model.ChatConversation;
import com.garmetix.model.ChatConversationDao;
import com.garmetix.model.ChatListsAdapter;
import com.garmetix.model.ChatParticipants;
import com.garmetix.model.DataBaseManager;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.UIUtils;
import com.garmetix.util.chat.ChatEvent;
import com.garmetix.util.chat.ChatEventListener;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.util.chat.ChatUrlTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VChatSearch extends BaseActivity implements ChatEventListener {

	/**
	 * Holds one removable chip per selected group member, built by addToGroup.
	 */
	private FlexboxLayout groupMembersLay;
	/**
	 * Last text typed, read later by the timer task and by onServerResponse to decide between
	 * searching and resetting the list.
	 */
	private String searchText;
	private TextView activityTitle;
	private Button createGroupBtn;
	private ImageButton fab;
	private RelativeLayout loaderLayout;
	private ChatListsAdapter adapter;
	/**
	 * Zero when no existing conversation is being edited. Otherwise it is the group receiving new
	 * members, and it also makes the back handler return to that conversation.
	 */
	public long conversationId;
	/**
	 * Members picked in this session; while they are here they are taken out of the adapter's list
	 * so they cannot be picked twice.
	 */
	private ArrayList<ChatParticipants> groupUsers;
	/**
	 * Replaced on every text edit, so at most one pending search survives.
	 */
	private Timer searchDelay;
	/**
	 * Stays null until group mode starts, either from the "type" extra or from the name dialog.
	 * Item clicks check it to choose between opening a chat and collecting a member.
	 */
	private String groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_v_chat_search);
		UIUtils.fitScreen(this);
		initVariables();
		// Any locale string containing "fa" gets right-to-left layout; every other locale gets
		// left-to-right.
		String format = VLockScreen.getlocle(this);
		ConstraintLayout cl = findViewById(R.id.chat_search_view);
		if (format.contains("fa")) {
			cl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}else {
			cl.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	private void initVariables(){
		// This activity is stored in Garmetix.chat while it is running.
		Garmetix.chat = this;

		createGroupBtn = findViewById(R.id.chat_search_create_group_btn);
		groupMembersLay = findViewById(R.id.chat_search_group_members_lay);
		groupUsers =new ArrayList<>();
		fab = findViewById(R.id.chat_search_send_group_btn);

		// The create-group button is only offered when ChatNetwork reports that group creation is
		// allowed.
		if (!ChatNetwork.getInstance(this).isCreateGroup()){
			createGroupBtn.setVisibility(View.GONE);
		}

		// The "type" extra means members are being added to conversation "conId". The fab starts
		// disabled and grey until someone is picked, and groupName comes from the stored
		// conversation so that taps collect members.
		if (getIntent().hasExtra("type")) {
			conversationId = getIntent().getExtras().getLong("conId");
			createGroupBtn.setVisibility(View.GONE);
			fab.setVisibility(View.VISIBLE);
			fab.setEnabled(false);
			fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mdtp_light_gray)));
			groupName=Garmetix.getDaoSession().getChatConversationDao().load(conversationId).getName();
		}else{
			conversationId = 0;
		}

		ListView chatListRecycler= findViewById(R.id.chat_search_list_rec);
		adapter = new ChatListsAdapter(this,2);
		chatListRecycler.setAdapter(adapter);
		chatListRecycler.setDividerHeight(0);
		chatListRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ChatParticipants obj=(ChatParticipants) adapter.getItem(i);
				// Outside group mode, an existing single conversation with the user opens by
				// "con_id"; otherwise only "user_id" is passed to VChatMain.
				if(groupName==null) {
					Intent in = new Intent(view.getContext(), VChatMain.class);
					ChatConversation con = DataBaseManager.instance(VChatSearch.this).hasSingleConversation(obj.getUser_id());
					if (con != null)
						in.putExtra("con_id", con.getId().longValue());
					else
						in.putExtra("user_id", obj.getUser_id().longValue());
					view.getContext().startActivity(in);
					finish();
				}else{
					// The size check runs before the add, so the fab is only enabled and
					// recoloured on the first pick.
					if(!fab.isEnabled() && groupUsers.size()==0){
						fab.setEnabled(true);
						fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.chat_item_1)));
					}
					groupUsers.add(obj);
					// The user leaves the visible list while selected; tapping their chip in
					// addToGroup puts them back.
					adapter.getItems().remove(obj);
					adapter.notifyDataSetChanged();
					addToGroup(obj);
				}

			}
		});
		loaderLayout = findViewById(R.id.chat_loader_view_lay);
		activityTitle = findViewById(R.id.chat_search_title_tv);
		activityTitle.setText(getResources().getString(R.string.search_contact));

		EditText searchEdt = findViewById(R.id.chat_search_search_edt);
		searchEdt.setHint(getResources().getString(R.string.search));
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				searchText = s.toString();

				// Cancelling the previous timer debounces typing. For example, typing "abc"
				// quickly cancels the timers from "a" and "ab", so only one search runs, 900 ms
				// after the last key.
				if (searchDelay!=null){
					searchDelay.cancel();
					searchDelay.purge();
				}

				// wait until typing pauses before searching
				searchDelay=new Timer();
				searchDelay.schedule(new TimerTask() {
					@Override
					public void run() {
						// This runs on the timer's thread and skips the search while the loader is
						// visible; UI work is posted through runOnUiThread.
						if(loaderLayout.getVisibility()==View.GONE) {
							runOnUiThread(()->{
								if (searchText.length()>=3) {
									ChatNetwork.getInstance(VChatSearch.this).setContextAndLoader(VChatSearch.this, loaderLayout);
									ChatNetwork.getInstance(VChatSearch.this).searchUser(s.toString(), ChatUrlTypes.SEARCHUSER);
								}else if (searchText.length()<=2){
									adapter.setList();
									adapter.notifyDataSetChanged();

								}
							});
						}
					}
				},900);


			}
		});
		searchEdt.setTypeface(FontGarmetix.getBobyFont(this));
		activityTitle.setTypeface(FontGarmetix.getBobyFont(this));
		createGroupBtn.setTypeface(FontGarmetix.getBobyFont(this));

		ImageButton home = findViewById(R.id.chat_search_back_btn);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent in=new Intent(VChatSearch.this, VChatList.class);
				startActivity(in);
				finish();
				overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

			}
		});

		// Asks for a new group's name; the dialog stays open until a valid name is confirmed or it
		// is cancelled.
		createGroupBtn.setOnClickListener(v -> {
			View dialogEnterName;
			dialogEnterName=getLayoutInflater().inflate(R.layout.dialog_enter_chat_group_name,null);
			TextView beaconNameTv=dialogEnterName.findViewById(R.id.dialog_create_chat_title_tv);
			EditText groupNameEdt=dialogEnterName.findViewById(R.id.dialog_create_chat_name_edt);
			Button acceptBtn=dialogEnterName.findViewById(R.id.dialog_create_chat_accept_btn);
			Button cancelBtn=dialogEnterName.findViewById(R.id.dialog_create_chat_cancel_btn);

			beaconNameTv.setTypeface(FontGarmetix.getBobyFont(VChatSearch.this));
			groupNameEdt.setTypeface(FontGarmetix.getBobyFont(VChatSearch.this));
			acceptBtn.setTypeface(FontGarmetix.getBobyFont(VChatSearch.this));
			cancelBtn.setTypeface(FontGarmetix.getBobyFont(VChatSearch.this));

			beaconNameTv.setText(getResources().getString(R.string.group_name));
			groupNameEdt.setHint(getResources().getString(R.string.enter_group_name));

			acceptBtn.setText(getResources().getString(R.string.confirm));
			cancelBtn.setText(getResources().getString(R.string.mdtp_cancel));

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VChatSearch.this).setView(dialogEnterName);

			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
			acceptBtn.setOnClickListener(v1 -> {
				// Names of three characters or fewer are rejected with a toast. For example, "abc"
				// is refused and "abcd" is accepted.
				if (groupNameEdt.getText().toString().length()<=3) {
					runOnUiThread(() -> {
						Toast toast = Toast.makeText(VChatSearch.this, getResources().getString(R.string.group_name_not_valid), Toast.LENGTH_LONG);
						toast.show();
					});
					return;
				}

				// Switches to member selection for a new group; conversationId stays 0 and the fab
				// waits for a first member.
				fab.setVisibility(View.VISIBLE);
				fab.setEnabled(false);
				fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mdtp_light_gray)));
				activityTitle.setText(getResources().getString(R.string.select_contact_list));
				createGroupBtn.setVisibility(View.GONE);
				groupName=groupNameEdt.getText().toString();
				dialog.dismiss();
			});
			cancelBtn.setOnClickListener(v12 -> dialog.dismiss());
		});

		// Sends the group name with a comma-separated list of user ids. For example, picked ids 5
		// and 9 give "5,9".
		fab.setOnClickListener(v -> {
			if(conversationId!=0){
				ChatConversation chatConversation= Garmetix.getDaoSession().getChatConversationDao().load(conversationId);
				// For an existing group, the newly picked members come first and the
				// conversation's current participants are appended after them.
				ArrayList<ChatParticipants> allUsers=new ArrayList<>(groupUsers);
				allUsers.addAll(chatConversation.getChatParticipants());
				String sgroup="";
				for(ChatParticipants obj:allUsers){
					// A comma follows each id except the element whose first index is the last
					// position.
					if(allUsers.indexOf(obj)!=allUsers.size()-1)
						sgroup=sgroup.concat(obj.getUser_id().toString()).concat(",");
					else
						sgroup=sgroup.concat(obj.getUser_id().toString());
				}
				ChatNetwork.getInstance(VChatSearch.this).setContextAndLoader(VChatSearch.this,loaderLayout);
				ChatNetwork.getInstance(VChatSearch.this).createUpdateGroup(groupName,sgroup,conversationId);
			}else{
				String sgroup="";
				for(ChatParticipants obj:groupUsers){
					if(groupUsers.indexOf(obj)!=groupUsers.size()-1)
						sgroup=sgroup.concat(obj.getUser_id().toString()).concat(",");
					else
						sgroup=sgroup.concat(obj.getUser_id().toString());
				}
				ChatNetwork.getInstance(VChatSearch.this).setContextAndLoader(VChatSearch.this,loaderLayout);
				// Passing conversationId 0 here asks for a new group rather than an update.
				ChatNetwork.getInstance(VChatSearch.this).createUpdateGroup(groupName,sgroup,conversationId);
			}

		});
	}

	private void addToGroup(ChatParticipants obj){
		// Inflated without attaching so the chip is added once, explicitly, at the end.
		View groupItemView=getLayoutInflater().inflate(R.layout.group_member_item,groupMembersLay,false);
		TextView groupUserTv=groupItemView.findViewById(R.id.group_member_item_tv);
		groupUserTv.setTypeface(FontGarmetix.getBobyFont(this));
		groupUserTv.setText(obj.getName());
		ImageButton deleteUser=groupItemView.findViewById(R.id.group_member_item_btn);
		// Tapping a chip undoes the pick: the chip is removed, the user returns to the list, and
		// the fab goes grey and disabled when nobody is left.
		groupItemView.setOnClickListener(view -> {
			groupMembersLay.removeView(groupItemView);
			groupUsers.remove(obj);
			((List<ChatParticipants>) adapter.getItems()).add(obj);
			adapter.notifyDataSetChanged();
			if(groupUsers.size()==0){
				fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.mdtp_light_gray)));
				fab.setEnabled(false);
			}
		});
		groupMembersLay.addView(groupItemView);

	}

	@Override
	protected void backPressedHandler() {
		// API 34 and later use overrideActivityTransition; older versions fall back to
		// overridePendingTransition.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.anim_in, R.anim.anim_out);
		}else{
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
		// Returns to the conversation being extended if there is one, else to the chat list.
		Intent in=new Intent(this, VChatList.class);
		if(conversationId!=0) {
			in=new Intent(this, VChatMain.class);
			in.putExtra("con_id",conversationId);
		}
		startActivity(in);
		finish();

	}

	@Override
	public void onServerResponse(ChatEvent event) {
		// The text may have been shortened to two characters or fewer while the request ran; in
		// that case the default list is shown instead of the results.
		if(event.getType().equals(ChatUrlTypes.SEARCHUSER)){
			loaderLayout.setVisibility(View.GONE);
			if(searchText!=null && searchText.length()<=2){
				adapter.setList();
				adapter.notifyDataSetChanged();
				return;
			}
			// The displayed results are built locally by ChatParticipants.search from the current
			// text and conversationId, not taken from the event.
			List<ChatParticipants> itemsList=ChatParticipants.search(searchText,conversationId,this);
			adapter.setItems(itemsList);
			adapter.notifyDataSetChanged();

		} else if (event.getType().equals(ChatUrlTypes.CREATEGROUP)) {
			// Finds the new conversation by a name equal to groupName and opens the first match.
			// An empty result makes get(0) throw IndexOutOfBoundsException.
			List<ChatConversation> q= Garmetix.getDaoSession().getChatConversationDao().queryRaw("WHERE T."+ChatConversationDao.Properties.Name.columnName+"=?", groupName);
			conversationId=q.get(0).getId();
			Intent in=new Intent(this, VChatMain.class);
			in.putExtra("con_id",conversationId);
			startActivity(in);
			finish();
		}
	}

	@Override
	public void onError(String message) {
		// The toast is posted through runOnUiThread, so it shows whichever thread reports the
		// error.
		runOnUiThread(()->{
			Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toast.show();
		});
	}
}
