/*
 * Supplies rows for three chat screens from one adapter whose layout type, fixed at construction,
 * picks both the data source and the row layout: 1 for the conversation list, 2 for the
 * participant search, 3 for the messages of one conversation. For types 1 and 2, setList loads
 * items from the local database, while type 3 rows come only from setItems. getView inflates the
 * matching layout, fills a ViewHolder with its views and hands the item at that position to one of
 * three binders. The binders compare sender ids with the logged-in profile from VLockScreen to
 * choose sent or received styling, and format times through DateTimeUtil and ChatDateUtil.
 */
package com.garmetix.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetix.crash.CrashReporter;
import com.garmetix.exeptions.GarmetixException;
import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.DateTimeUtil;
import com.garmetix.util.chat.ChatDateUtil;
import com.garmetix.util.chat.ChatNetwork;
import com.garmetix.view.R;
import com.garmetix.view.Garmetix;
import com.garmetix.view.VChatList;
import com.garmetix.view.VChatMain;
import com.garmetix.view.VChatSearch;
import com.garmetix.view.VLockScreen;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListsAdapter extends BaseAdapter {

	/**
	 * Context given at construction. It is also cast to the screen class of each type (VChatList
	 * for type 1, VChatSearch for type 2), so the adapter must be created by that activity.
	 */
	private Context scontext;
	/**
	 * Row type: 1 is the conversation list, 2 the participant search, 3 the chat messages.
	 */
	private int layType;
	/**
	 * Backing list whose element type depends on layType (ChatConversation, ChatParticipants or
	 * ChatMessages); getView casts each element accordingly. For type 3 it stays null until
	 * setItems is called, so setItems must come before the list view asks for a count.
	 */
	private List<?> items;

	/**
	 * Loading happens here through setList, so the database session and user profile must be ready
	 * when the adapter is built.
	 */
	public ChatListsAdapter(Context context,int type) {
		layType = type;
		scontext = context;
		setList();
	}


	/**
	 * Rebuilds items from the database for types 1 and 2; for type 3 it does nothing and the
	 * current list is kept. It does not notify the list view itself, so a caller still has to.
	 */
	public void setList(){
		if (layType == 1){

			// Empties the old list in place before the query replaces it, so any other holder of
			// that list reference also sees it cleared.
			if(items != null) {
				((List<ChatConversation>)items).clear();
			}
			ChatConversationDao chatConversationDao = Garmetix.getDaoSession().getChatConversationDao();
			// The query's newest-updated-first order is what the chat list shows, apart from the
			// support conversation moved to the top below.
			List<ChatConversation> chatList = chatConversationDao.queryBuilder()
					.orderDesc(ChatConversationDao.Properties.UpdatedAt)
					.list();
			// conversations without participants are deleted
			for(int i = 0 ; i < chatList.size(); i++){
				List<ChatParticipants> participants = chatList.get(i).getChatParticipants();
				if(participants.size() == 0) {
					try {
						// remove reports failures as GarmetixException; they are logged and the
						// loop goes on.
						chatList.get(i).remove(scontext);
					} catch (GarmetixException e) {
						CrashReporter.saveCatchExceptions(e);
					}
					// After a deletion the list is reloaded with loadAll, and the loop continues
					// from the next index of the reloaded list.
					chatList = chatConversationDao.loadAll();
				}
			}
			long garmetixSuportId;
			// A missing support id becomes 0 so it can still be passed as a primitive to
			// hasSingleConversation.
			if(VLockScreen.getUserProfile(scontext).getGarmetixSupportId() == null)
				garmetixSuportId = 0l;
			else
				garmetixSuportId = VLockScreen.getUserProfile(scontext).getGarmetixSupportId();

				// Looks up the stored one-to-one conversation with the support account, or null if
				// there is none.
				ChatConversation chatOfGarmetixSupport = DataBaseManager.instance(scontext).hasSingleConversation(garmetixSuportId);

				// the support conversation is always shown first
				if(chatOfGarmetixSupport != null) {
					// Finds the support conversation by id in the query result and removes it
					// there, so it is not listed twice once it is reinserted at index 0.
					int index = -1;
					for (ChatConversation item: chatList) {
						if(item.getId().equals(chatOfGarmetixSupport.getId())){
							index = chatList.indexOf(item);
						}
					}
					if(index != -1)
						chatList.remove(index);
				}else {
					// With a known support id but no stored conversation, a blank ChatConversation
					// with a null id stands in for the support row; setChatListItems renders
					// null-id items as the fixed support entry.
					if(garmetixSuportId != 0l)
						chatOfGarmetixSupport = new ChatConversation();
				}
			// Example: the query gives [A, S, B] where S is support; S is removed, giving [A, B],
			// then reinserted, giving [S, A, B].
			if(chatOfGarmetixSupport != null)
				chatList.add(0, chatOfGarmetixSupport);
			items = chatList;

		}else if(layType == 2){
			// Type 2 requires the context to be a VChatSearch, whose conversationId is passed to
			// ChatParticipants.loadWithout to pick the participants to list.
			VChatSearch vChatSearch = (VChatSearch) ChatListsAdapter.this.scontext;
			items = ChatParticipants.loadWithout(scontext,vChatSearch.conversationId);
		}
	}
	
	@Override
	public int getCount()
	{
		// Throws if items is null, as it is for type 3 before setItems.
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position serves as the id, so ids are not tied to an item and change when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new holder and a freshly inflated row are made on every call and convertView is not
		// reused, so each returned row carries its own holder as tag.
		final ViewHolder holder = new ViewHolder();
		View rowView = convertView;
		LayoutInflater inflater = (LayoutInflater) scontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the holder fields of the current type are looked up; the others stay null, and each
		// binder touches only its own type's fields.
		if (layType == 1)//chat list
		{
			rowView = inflater.inflate(R.layout.chat_list_item, parent, false);
			holder.name = (TextView)rowView.findViewById(R.id.chatlist_item_name_tv);
			holder.lastMessage = (TextView)rowView.findViewById(R.id.chatlist_item_message_tv);
			holder.time = (TextView)rowView.findViewById(R.id.chatlist_item_time_tv);
			holder.unreadCount = (TextView)rowView.findViewById(R.id.chatlist_item_unread_count_tv);
			holder.profileShort = (TextView)rowView.findViewById(R.id.chatlist_item_profileicon_tv);
			holder.isOnline = (RelativeLayout) rowView.findViewById(R.id.chatlist_item_status_lay);
			holder.unreadLay = (RelativeLayout) rowView.findViewById(R.id.chatlist_item_unread_lay);
			holder.chatProfileLay  = (RelativeLayout) rowView.findViewById(R.id.chat_lists_profile_lay);
			holder.messageStatus = (ImageView) rowView.findViewById(R.id.chatlist_item_message_status_imv);
			holder.name.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.lastMessage.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.time.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.unreadCount.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.profileShort.setTypeface(FontGarmetix.getBobyFont(scontext));
		}else if (layType == 2){//chat search
			rowView = inflater.inflate(R.layout.chat_search_item, parent, false);
			
			holder.nameSearch = (TextView) rowView.findViewById(R.id.chatsearch_item_name_tv);
			holder.profileShortSearch = (TextView)rowView.findViewById(R.id.chatsearch_item_profileicon_tv);
			holder.onlineSearch = (RelativeLayout)rowView.findViewById(R.id.chatsearch_item_status_lay);
			holder.nameSearch.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.profileShortSearch.setTypeface(FontGarmetix.getBobyFont(scontext));
			
		}else if (layType == 3) {//chat main
			rowView = inflater.inflate(R.layout.chat_main_item, parent, false);

			holder.sendMessage  =(TextView)rowView.findViewById(R.id.chatmain_item_send_message_tv);
			holder.sendMessageTime  =(TextView)rowView.findViewById(R.id.chatmain_item_send_time);
			holder.sendMessageStatusMain = (ImageView)rowView.findViewById(R.id.chatmain_item_send_message_status_imv);
			holder.sendReplyLay = (RelativeLayout)rowView.findViewById(R.id.chatmain_item_send_reply_lay);
			holder.sendReplyTv = (TextView)rowView.findViewById(R.id.chatmain_item_send_reply_tv);
			holder.receiveMessage  =(TextView)rowView.findViewById(R.id.chatmain_item_receive_message_tv);
			holder.receiveMessageTime  =(TextView)rowView.findViewById(R.id.chatmain_item_receive_time);
			holder.receiveReplyLay = (RelativeLayout)rowView.findViewById(R.id.chatmain_item_receive_reply_lay);
			holder.receiveReplyTv = (TextView)rowView.findViewById(R.id.chatmain_item_receive_reply_tv);
			holder.send = (LinearLayout)rowView.findViewById(R.id.chat_send_lay);
			holder.receive = (LinearLayout)rowView.findViewById(R.id.chat_receive_lay);
			holder.chatTimeLay = (RelativeLayout)rowView.findViewById(R.id.chat_main_time_lay);
			holder.chatTimeTv = (TextView) rowView.findViewById(R.id.chat_main_time_tv);
			holder.sendMessageImage = (ImageView)rowView.findViewById(R.id.chatmain_item_send_image_img);
			holder.receiveMessageImage = (ImageView)rowView.findViewById(R.id.chatmain_item_receive_image_img);
			holder.senderNameTv = (TextView)rowView.findViewById(R.id.chat_send_sender_name_tv);
			holder.receiverNameTv = (TextView)rowView.findViewById(R.id.chat_send_receiver_name_tv);


			holder.sendMessage.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.sendMessageTime.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.sendReplyTv.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.receiveMessage.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.receiveMessageTime.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.receiveReplyTv.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.chatTimeTv.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.senderNameTv.setTypeface(FontGarmetix.getBobyFont(scontext));
			holder.receiverNameTv.setTypeface(FontGarmetix.getBobyFont(scontext));

		}

		rowView.setTag(holder);
		if (layType == 1) {
			// Highlights the first row while the VChatList is not searching; outside search that
			// row is the support conversation whenever setList placed one at index 0.
			if (position == 0 && !((VChatList) scontext).isSearching) {
				rowView.setBackgroundResource(R.color.color_order);
			}
			setChatListItems((ChatConversation) items.get(position), holder);

		} else if (layType == 2) {
			setChatSearchItem((ChatParticipants) items.get(position), holder);

		} else if (layType == 3) {
			setChatMainItem((ChatMessages) items.get(position), holder);
			if (items.size() >= 2) {
				// For message lists of at least two rows, the row at position 2 has its tag
				// replaced by the message's SID when one is set, so that row no longer carries the
				// ViewHolder as tag.
				if (2 == position && ((ChatMessages) items.get(position)).getSID() != null)
					rowView.setTag(((ChatMessages) items.get(position)).getSID());
			}
		}
		return rowView;
	}
	

	
	/**
	 * Holds the views of one row; fields are grouped by layout type, and only the group matching
	 * layType is assigned in getView.
	 */
	class ViewHolder
	{
		//chat list variables
		public TextView name;
		public TextView lastMessage;
		public TextView profileShort;
		public TextView time;
		public TextView unreadCount;
		public ImageView messageStatus;
		public RelativeLayout isOnline;
		public RelativeLayout unreadLay;
		public RelativeLayout chatProfileLay;
		
		//chat search variables
		public TextView nameSearch;
		public TextView profileShortSearch;
		public RelativeLayout onlineSearch;
		
		//chat main variables
		public TextView sendMessage; 
		public TextView sendMessageTime;
		public ImageView  sendMessageStatusMain;
		public RelativeLayout sendReplyLay;
		public TextView sendReplyTv;
		public TextView receiveMessage; 
		public TextView receiveMessageTime;
		public RelativeLayout receiveReplyLay;
		public TextView receiveReplyTv;
		public LinearLayout send;
		public LinearLayout receive;
		public RelativeLayout chatTimeLay;
		public TextView chatTimeTv;
		public ImageView sendMessageImage;
		public ImageView receiveMessageImage;

		public TextView senderNameTv;
		public TextView receiverNameTv;

	}

	/**
	 * Binds a conversation row. A non-null id means a stored conversation, shown with its last
	 * message, status or unread badge, time and initials; a null id is the support placeholder
	 * from setList.
	 */
	private void setChatListItems(final ChatConversation item, ViewHolder holder) {

		if (item.getId() != null) {


			ChatMessages lastMessage = item.getLastMessage();
			// If the user sent the last message, its delivery status picks the tick icon;
			// otherwise the status icon is hidden and the unread badge is used instead. Each
			// stored conversation is expected to have a last message here.
			if (VLockScreen.getUserProfile(scontext).getUserChatId().equals(lastMessage.getSender_id())) {
				// A status other than the four listed leaves the icon the layout declares;
				// "receive" and "sent" share the sent icon.
				switch (lastMessage.getStatus()) {
					case "sending":
						holder.messageStatus.setImageResource(R.drawable.message_status_sending);
						break;
					case "read":
						holder.messageStatus.setImageResource(R.drawable.message_status_seen);
						break;
					case "receive":
					case "sent":
						holder.messageStatus.setImageResource(R.drawable.message_status_sent);

						break;
				}
			} else {
				holder.messageStatus.setVisibility(View.GONE);
				// The badge shows only for a count above 0 and is tinted with the accent color; at
				// 0 it is hidden.
				if(item.getUnread_count() > 0) {
					holder.unreadLay.setBackgroundTintList(ColorStateList.valueOf(scontext.getResources().getColor(R.color.theme_accent_1)));
					holder.unreadCount.setText(String.valueOf(item.getUnread_count()));
				}else{
					holder.unreadLay.setVisibility(View.GONE);
				}
			}


			int[] colors = {R.color.chat_item_1, R.color.chat_item_2, R.color.chat_item_3, R.color.chat_item_4, R.color.chat_item_5};
			// The avatar color cycles through the five chat_item colors by row position, so row 7
			// gets colors[2], chat_item_3.
			holder.chatProfileLay.setBackgroundTintList(ColorStateList.valueOf(scontext.getResources().getColor(colors[calculateColor(items.indexOf(item))])));


			holder.name.setText(item.getName());

			// changeDate adjusts the stored creation time before any formatting.
			Date date = new Date(DateTimeUtil.changeDate(lastMessage.getCreatedAt().getTime()));
			// Picks one of three formats by comparing against two cutoffs from
			// ChatDateUtil.isGreater: after the first cutoff only the clock time is shown, after
			// the second showDate style 1, and anything older showDate style 2.
			if (date.getTime() > ChatDateUtil.isGreater(1, scontext)) {
				String minute = String.valueOf(date.getMinutes());
				// Pads minutes below 10 with a leading zero (int 0 plus a String gives "0"), so 9
				// h 5 min gives "9:05"; hours are not padded.
				if (date.getMinutes() < 10) {
					minute = 0 + minute;
				}
				String time = date.getHours() + ":" + minute;
				holder.time.setText(ChatDateUtil.showTime(time, scontext));
			} else if (date.getTime() > ChatDateUtil.isGreater(0, scontext))
				holder.time.setText(ChatDateUtil.showDate(date, scontext, 1));
			else {
				holder.time.setText(ChatDateUtil.showDate(date, scontext, 2));
			}
			holder.lastMessage.setText(lastMessage.getBody());
			String profile = "";
			// Initials are the first letter of each space-separated word, so "Ali Reza" gives
			// "AR". An empty word, for example from two spaces in a row, is skipped.
			for (int i = 0; i < item.getName().split(" ").length; i++) {
				if (!item.getName().split(" ")[i].isEmpty())
					profile = profile.concat(item.getName().split(" ")[i].substring(0, 1));
			}
			holder.profileShort.setText(profile);
		} else {
			// The support placeholder gets fixed initials and a fixed name: a localized pair when
			// the locale string contains "fa", otherwise "SS" and an English label.
			if(VLockScreen.getlocle(scontext).contains("fa")){
				holder.profileShort.setText("\u067e\u200c\u0633");
				holder.name.setText("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u0633\u0627\u06cc\u0647");
			}else{
				holder.profileShort.setText("SS");
				holder.name.setText("Garmetix Support");
			}

			int[] colors = {R.color.chat_item_1, R.color.chat_item_2, R.color.chat_item_3, R.color.chat_item_4, R.color.chat_item_5};
			// Same color cycling as stored conversations, keyed by this row's position.
			holder.chatProfileLay.setBackgroundTintList(ColorStateList.valueOf(scontext.getResources().getColor(colors[calculateColor(items.indexOf(item))])));

		}

	}

	/**
	 * Binds a participant search row: the name, plus initials built with the same word-by-word
	 * rule as setChatListItems.
	 */
	private void setChatSearchItem(ChatParticipants item, ViewHolder holder) {
		holder.nameSearch.setText(item.getName());
		String profile = "";
		for(int i=0;i<item.getName().split(" ").length;i++){
			if(!item.getName().split(" ")[i].isEmpty())
				profile = profile.concat(item.getName().split(" ")[i].substring(0,1));
		}
		holder.profileShortSearch.setText(profile);
	}

	/**
	 * Binds one message row in one of three cases: a null id marks a date separator row, a sender
	 * id equal to the user's chat id a sent bubble, and anything else a received bubble. Each case
	 * hides the views of the others.
	 */
	private void setChatMainItem(final ChatMessages item, final ViewHolder holder) {
			// Separator rows show only the date, in showDate style 2, and return before any bubble
			// is filled.
			if (item.getId() == null) {
				holder.send.setVisibility(View.GONE);
				holder.receive.setVisibility(View.GONE);
				Date date = new Date(DateTimeUtil.changeDate(item.getCreatedAt().getTime()));
				holder.chatTimeTv.setText(ChatDateUtil.showDate(date, scontext, 2));

				return;

			}else {
				if (item.getSender_id().equals(VLockScreen.getUserProfile(scontext).getUserChatId())) {

					Date date = new Date(DateTimeUtil.changeDate(item.getCreatedAt().getTime()));
					holder.receive.setVisibility(View.GONE);
					holder.chatTimeLay.setVisibility(View.GONE);
					// Sent bubbles are labeled with the user's own full name from VLockScreen.
					holder.senderNameTv.setText(VLockScreen.getFullName(scontext));

					switch (item.getStatus()) {

						case "sending":
							holder.sendMessageStatusMain.setBackgroundResource(R.drawable.message_status_sending);
							break;
						case "read":
							holder.sendMessageStatusMain.setBackgroundResource(R.drawable.message_status_seen);
							break;
						case "receive":
						case "sent":
							holder.sendMessageStatusMain.setBackgroundResource(R.drawable.message_status_sent);
							break;

					}

					// The reply preview needs both a reply id and a loaded replied message. Its
					// text is the replied body if non-empty, else the image string, and stays as
					// the layout sets it if the replied message has neither.
					if (item.getReply_id() != null && item.getRepliedMessage() != null) {
						ChatMessages repliedMessage = item.getRepliedMessage();

						holder.sendReplyLay.setVisibility(View.VISIBLE);

						if (repliedMessage.getBody() != null && !repliedMessage.getBody().isEmpty()) {
							holder.sendReplyTv.setText(repliedMessage.getBody());
						}else if(repliedMessage.getAttachment() != null){
							holder.sendReplyTv.setText(scontext.getResources().getString(R.string.image));
						}
					}

					// Same minute padding as the chat list, e.g. 14 h 3 min gives "14:03", which
					// is passed to showTime.
					String minute = String.valueOf(date.getMinutes());
					if (date.getMinutes() < 10) {
						minute = 0 + minute;
					}
					String time = date.getHours() + ":" + minute;
					holder.sendMessage.setText(item.getBody());
					holder.sendMessageTime.setText(ChatDateUtil.showTime(time, scontext));

					// A sent attachment is a JSON string with a "url"; when the message has no
					// text body, only the image is shown.
					if (item.getAttachment() != null) {
						holder.sendMessageImage.setVisibility(View.VISIBLE);
						if (item.getBody() == null || item.getBody().isEmpty()) {
							holder.sendMessage.setVisibility(View.GONE);
						}

						try {
							JSONObject fileJson = new JSONObject(item.getAttachment());
							String filePath = fileJson.getString("url");

							// attachments with a "type" are remote, the others are local files
							if (fileJson.has("type")) {
								// Picasso loads the remote url asynchronously and shows the photo
								// placeholder until it arrives.
								Picasso.get()
										.load(filePath)
										.placeholder(R.drawable.photo)
										.into(holder.sendMessageImage);

								// Tapping fades in the VChatMain large-image pane over 800 ms and
								// loads the same url into it. It then asks ChatNetwork to download
								// the file by file id into that view, using the activity's loader
								// layout; the view's context must be a VChatMain.
								holder.sendMessageImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Fade transition = new Fade();
										transition.setDuration(800);
										transition.addTarget(R.id.chat_main_large_image_lay);
										TransitionManager.beginDelayedTransition(((VChatMain) v.getContext()).largeImageLay,transition);
										((VChatMain) v.getContext()).largeImageLay.setVisibility(View.VISIBLE);
										Picasso.get().load(filePath)
												.placeholder(R.drawable.photo)
												.into(((VChatMain) v.getContext()).largeImageImv);
										ChatNetwork.getInstance(((VChatMain) v.getContext())).downloadFile(((VChatMain) v.getContext()).loaderLayout, String.valueOf(item.getFile_id()), ((VChatMain) v.getContext()).largeImageImv);

									}
								});
							} else {

								// For a local attachment the url is a file path, decoded on the
								// calling thread with default options; the same bitmap is reused
								// for the large view on tap.
								File imageFile = new File(filePath);
								BitmapFactory.Options options = new BitmapFactory.Options();

								final  Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
								holder.sendMessageImage.setImageBitmap(bitmap);

								holder.sendMessageImage.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Fade transition = new Fade();
										transition.setDuration(800);
										transition.addTarget(R.id.chat_main_large_image_lay);
										TransitionManager.beginDelayedTransition(((VChatMain) v.getContext()).largeImageLay,transition);
										((VChatMain) v.getContext()).largeImageLay.setVisibility(View.VISIBLE);
										((VChatMain) v.getContext()).largeImageImv.setImageBitmap(bitmap);
									}
								});
								}
							} catch(JSONException e) {
							// A malformed attachment JSON is logged and the bubble gets no image,
							// while the width below is still applied.
							CrashReporter.saveCatchExceptions(e);
							}

							// Any bubble with an attachment is fixed at 300 pixels wide; text-only
							// bubbles keep the layout width.
							ViewGroup.LayoutParams paramssend = holder.send.getLayoutParams();
							paramssend.width = 300;
							holder.send.setLayoutParams(paramssend);
					}
				} else {

					// Received bubble: hides the sent side and the separator, and uses the same
					// date conversion as sent ones.
					Date date = new Date(DateTimeUtil.changeDate(item.getCreatedAt().getTime()));
					holder.send.setVisibility(View.GONE);
					holder.chatTimeLay.setVisibility(View.GONE);
					// The sender name carried by the message is shown when present, for support
					// participants too; without it, the participant's name is used.
					if(item.getSenderName() != null) {
						if (item.getParticipant() != null && item.getParticipant().getRole().equalsIgnoreCase("support"))
							holder.receiverNameTv.setText(item.getSenderName() != null ? item.getSenderName() : scontext.getResources().getString(R.string.support));
						else
							holder.receiverNameTv.setText(item.getSenderName());
					}else
						holder.receiverNameTv.setText(item.getParticipant().getName());

					if (item.getReply_id() != null && item.getRepliedMessage() != null) {
						ChatMessages repliedMessage = item.getRepliedMessage();

						holder.receiveReplyLay.setVisibility(View.VISIBLE);

						if (repliedMessage.getBody() != null && !repliedMessage.getBody().isEmpty()) {
							holder.receiveReplyTv.setText(repliedMessage.getBody());
						}else if(repliedMessage.getAttachment() != null){
							holder.receiveReplyTv.setText(scontext.getResources().getString(R.string.image));
						}
					}
					holder.receiveMessage.setText(item.getBody());
					String minute = String.valueOf(date.getMinutes());
					if (date.getMinutes() < 10) {
						minute = 0 + minute;
					}
					String time = date.getHours() + ":" + minute;

					holder.receiveMessageTime.setText(ChatDateUtil.showTime(time, scontext));

					// Received images are keyed on the file id rather than the attachment, but the
					// attachment JSON is still parsed for the url that Picasso loads.
					if (item.getFile_id() != null) {
						holder.receiveMessageImage.setVisibility(View.VISIBLE);

						if (item.getBody() == null || item.getBody().isEmpty()) {
							holder.receiveMessage.setVisibility(View.GONE);
						}


						try {
							JSONObject fileJson = new JSONObject(item.getAttachment());
							// an attachment without a name is not shown
							fileJson.getString("name");
							String filePath = fileJson.getString("url");

							Picasso.get()
									.load(filePath)
									.placeholder(R.drawable.photo)
									.into(holder.receiveMessageImage);

							// Tapping works like the sent remote image: fade in the large pane,
							// load the url and download by file id.
							holder.receiveMessageImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Fade transition = new Fade();
									transition.setDuration(800);
									transition.addTarget(R.id.chat_main_large_image_lay);
									TransitionManager.beginDelayedTransition(((VChatMain) v.getContext()).largeImageLay,transition);
									((VChatMain) v.getContext()).largeImageLay.setVisibility(View.VISIBLE);
									Picasso.get().load(filePath)
											.placeholder(R.drawable.photo)
											.into(((VChatMain) v.getContext()).largeImageImv);
									ChatNetwork.getInstance(((VChatMain) v.getContext())).downloadFile(((VChatMain) v.getContext()).loaderLayout, String.valueOf(item.getFile_id()), ((VChatMain) v.getContext()).largeImageImv);

								}
							});


						} catch (JSONException e) {
							CrashReporter.saveCatchExceptions(e);
						}

							// Same fixed 300-pixel width as sent image bubbles.
							ViewGroup.LayoutParams paramsreceive = holder.receive.getLayoutParams();
							paramsreceive.width = 300;
							holder.receive.setLayoutParams(paramsreceive);

					}
				}
			}
		}
	



	/**
	 * Returns the live backing list, so changes made through it show on the next notify.
	 */
	public List<?> getItems() {
		return items;
	}

	/**
	 * Clears the previous list in place before switching to the new one, so other holders of the
	 * previous list see it emptied. This is the only way type 3 rows get their messages.
	 */
	public void setItems(List<?> items) {
		if(this.items != null){
			((List<Object>)this.items).clear();
		}
		this.items = items;
	}

	/**
	 * Reduces a non-negative index into 0..4 by repeated subtraction, the same as index % 5: 12
	 * gives 7, then 2.
	 */
	private int calculateColor(int index){
		while (index >= 5){
			index = index -5;
		}
		return index;
	}
}
