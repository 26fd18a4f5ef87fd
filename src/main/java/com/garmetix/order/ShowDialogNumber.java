/*
 * Shows a modal numeric keypad dialog for entering an order quantity and, when enabled, a
 * promotion quantity, and reports both as integers to a listener. ShowDialogMethod builds the
 * dialog, styles the keys, seeds the fields and wires every handler. Digit keys go through
 * btnClicked, which appends the digit to the field chosen by findEdittext and rewrites its text
 * through StringUtill. The remove key drops the last digit, OK parses both fields into onOK, and
 * cancelling calls onOutSelect. The dialog and both EditText fields are set only by
 * ShowDialogMethod, so btnClicked, findEdittext and hideKeyboard need it to have run first.
 */
package com.garmetix.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ClickNavigator;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;
import com.garmetix.view.VOrder2;

/**
 * Extends View so that getResources() is available for the drawable lookups; the interface the
 * user sees is the Dialog built in ShowDialogMethod.
 */
public class ShowDialogNumber extends View {

	public int mNumberOfOrder = 0;
	Context mContext ;
	Dialog dialog = null;
	EditText mNumbrForOrder ;
	EditText mNumberForPromontional  ;
	/**
	 * Last integer produced by a digit or remove key press. It is reset to 0 each time the dialog
	 * is shown.
	 */
	int OrderNumber = 0 ;
	View mView;
	/**
	 * Set when the order field is seeded with a starting value, so that the first digit press
	 * clears the field instead of appending to it.
	 */
	boolean CheckForDeletePastValue = false ;
	boolean checkForclearFucus = false;
	/**
	 * Chooses between the layout with a promotion field and the plain order layout.
	 */
	boolean mShowPromontioanl ;
	boolean mToman ;
	/**
	 * Receives the values when OK is pressed. An empty field is passed as 0, and mView is the
	 * owner view given to the constructor.
	 */
	public interface showDialogNumberListenr{
		
		public void onOK(int Number, int mNumberForPromontion,View mView);
	}
    showDialogNumberListenr dialogNumberListenr = null ;
	/**
	 * ownerButton is stored unchanged and passed back in every callback, so one listener can tell
	 * which control opened the keypad.
	 */
	public ShowDialogNumber(Context context,View ownerButton , boolean VisbaleOfPromotion, boolean mToman) {
		super(context);
		mContext = context ;
		mView = ownerButton;
		mShowPromontioanl=VisbaleOfPromotion;
		this.mToman = mToman;
	}
	
	
	/**
	 * Receives the values when the dialog is cancelled, for example by the back key, as handled by
	 * the cancel listener below.
	 */
	public interface showDialogNumberOutListenr{
		
		public void onOutSelect(int Number, int mNumberForPromontion,View mView);
	}
    showDialogNumberOutListenr dialogNumberOutListenr = null ;
	Typeface tf =  null;
    /**
     * The two initial values are written into the fields only when they are non-zero; a 0 leaves
     * that field empty.
     */
    public void ShowDialogMethod(final  Context context,long InitNumberOfO,long InitNumberofPertioral){

    	
    	OrderNumber = 0 ;
        // A new Dialog is created on every call, and the dialog field always refers to the most
        // recent one.
        dialog =new Dialog(mContext);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      	 // The two layouts must both provide the keypad ids and both EditText ids, because the
      	 // lookups below use them whichever layout is chosen.
      	 if (mShowPromontioanl)
           	dialog.setContentView(R.layout.layout_order_number_promotion);
      	 else
      		dialog.setContentView(R.layout.layout_ordernumber);
      	 dialog.show();
      	 
      	LinearLayout l = (LinearLayout) dialog.findViewById(R.id.dialog_parent_lay);
      	// Forces left-to-right layout, so the keypad keeps the same key order under a
      	// right-to-left locale.
      	l.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
      	
      	final Button mOne = (Button)dialog.findViewById(R.id.one_btn);
      	mOne.setPadding(2, 2, 2, 2);
      	// Each key label is taken from a string resource and passed through
      	// StringUtill.ConvertDigitsToFarsi, as is every value written into the fields.
      	mOne.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.Sone),mContext));
      	
      	final Button mTwo= (Button)dialog.findViewById(R.id.two_btn);
      	mTwo.setPadding(2, 2, 2, 2);
      	mTwo.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.Stwo),mContext));
      	
      	final Button mThree = (Button)dialog.findViewById(R.id.three_btn);
      	mThree.setPadding(2, 2, 2, 2);
      	mThree.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SThree),mContext));
      	
      	final Button mFour= (Button)dialog.findViewById(R.id.four_btn);
      	mFour.setPadding(2, 2, 2, 2);
      	mFour.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SFour),mContext));
      	
      	final Button mFive= (Button)dialog.findViewById(R.id.five_btn);
      	mFive.setPadding(2, 2, 2, 2);
      	mFive.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SFive),mContext));
      
      	final Button mSix= (Button)dialog.findViewById(R.id.six_btn);
      	mSix.setPadding(2, 2, 2, 2);
      	mSix.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SSix),mContext));
      	
      	final Button mSeven = (Button)dialog.findViewById(R.id.seven_btn);
      	mSeven.setPadding(2, 2, 2, 2);
      	mSeven.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SSeven),mContext));
      	
      	final Button mEight=(Button)dialog.findViewById(R.id.eight_btn);
      	mEight.setPadding(2, 2, 2, 2);
      	mEight.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SEight),mContext));
      	
      	final Button mNine =(Button)dialog.findViewById(R.id.nine_btn);
      	mNine.setPadding(2, 2, 2, 2);
      	mNine.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SNine),mContext));
      	
      	final Button mZero =(Button)dialog.findViewById(R.id.zero_btn);
      	mZero.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SZero),mContext));
      	mZero.setPadding(2, 2, 2, 2);
      	
      	ImageButton mCan = (ImageButton) dialog.findViewById(R.id.can);
      	// The icons are looked up by resource name at runtime. The names "removechar" and
      	// "acceptchar" must exist as drawables in the app package.
      	int rid = getResources().getIdentifier("removechar", "drawable", context.getPackageName());
		mCan.setImageBitmap(BitmapFactory.decodeResource(getResources(),rid));
		
      	ImageButton mOK = (ImageButton) dialog.findViewById(R.id.ok);
      	int rid2 = getResources().getIdentifier("acceptchar", "drawable", context.getPackageName());
		mOK.setImageBitmap(BitmapFactory.decodeResource(getResources(),rid2));
      
		tf = FontGarmetix.getBobyFont(context);
   
		mOne.setTypeface(tf);
		mTwo.setTypeface(tf);
		mThree.setTypeface(tf);
		mFour.setTypeface(tf);
		mFive.setTypeface(tf);
		mSix.setTypeface(tf);
		mSeven.setTypeface(tf);
		mEight.setTypeface(tf);
		mNine.setTypeface(tf);
		mZero.setTypeface(tf);
		
		// Converts the dimension from pixels back to density-independent units and truncates it to
		// a whole number. For example, 24px at density 1.5 gives 16, which setTextSize then reads
		// as sp.
		float fontSize = (int) (mContext.getResources().getDimension(R.dimen.text_size_xlarg) / mContext.getResources().getDisplayMetrics().density);
		
		mOne.setTextSize (fontSize);
		mTwo.setTextSize (fontSize);
		mThree.setTextSize (fontSize);
		mFour.setTextSize (fontSize);
		mFive.setTextSize(fontSize);
		mSix.setTextSize(fontSize);
		mSeven.setTextSize(fontSize);
		mEight.setTextSize(fontSize);
		mNine.setTextSize(fontSize);
		mZero.setTextSize(fontSize);
		
		mOne.setBackgroundResource(R.drawable.layout_background_border_corner);
		mTwo.setBackgroundResource(R.drawable.layout_background_border_corner);
		mThree.setBackgroundResource(R.drawable.layout_background_border_corner);
		mFour.setBackgroundResource(R.drawable.layout_background_border_corner);
		mFive.setBackgroundResource(R.drawable.layout_background_border_corner);
		mSix.setBackgroundResource(R.drawable.layout_background_border_corner);
		mSeven.setBackgroundResource(R.drawable.layout_background_border_corner);
		mEight.setBackgroundResource(R.drawable.layout_background_border_corner);
		mNine.setBackgroundResource(R.drawable.layout_background_border_corner);
		mZero.setBackgroundResource(R.drawable.layout_background_border_corner);
		
		mCan.setBackgroundResource(R.drawable.layout_background_border_corner);
		mOK.setBackgroundResource(R.drawable.layout_background_border_corner);
		
		mOne.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mTwo.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mThree.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mFour.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mFive.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mSix.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mSeven.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mEight.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mNine.setShadowLayer(1.0f, 0, 0, Color.BLACK);
        mZero.setShadowLayer(1.0f, 0, 0, Color.BLACK);
      
		mNumbrForOrder = (EditText) dialog.findViewById(R.id.editText_orderNumber_number);
		mNumberForPromontional = (EditText) dialog.findViewById(R.id.editText_Pomational_number);
		mNumberForPromontional.setTypeface(tf);
		mNumberForPromontional.setBackgroundResource(R.drawable.layout_rectangel);
		mNumberForPromontional.setTextColor(Color.RED);
		try{
			// The class name must match exactly, so a subclass of VOrder2 does not qualify. For a
			// customer-sale screen, the row holding the promotion field is hidden. Any exception
			// here is ignored and the row stays visible.
			if (mContext.getClass().getName().equals("com.garmetix.view.VOrder2")){
				if (((VOrder2) mContext).isForCustomerSale){
					((LinearLayout)mNumberForPromontional.getParent()).setVisibility(View.GONE);
				}
			}
		} catch (Exception re) {}

		TextView mTextPromotion = (TextView) dialog.findViewById(R.id.number_order);
		
		if (mTextPromotion!=null){
			mTextPromotion.setTypeface(tf);
			mTextPromotion.setText(mContext.getResources().getString(R.string.SNUMBER));
		}
		
		// When mToman is set, the label shows the SToman string instead of SNUMBER.
		if (mToman){
			mTextPromotion.setText(mContext.getResources().getString(R.string.SToman));
		}
		
		TextView mTPjCOUNT = (TextView) dialog.findViewById(R.id.textviewPromotion);
		
		if (mTPjCOUNT!=null){
			mTPjCOUNT.setTypeface(tf);
			mTPjCOUNT.setText(mContext.getResources().getString(R.string.SPROMOSHION));
		}
		
		 
		// check if intial value was set ,set here string of them on Editextview
	    if (InitNumberofPertioral !=0){
	    	mNumberForPromontional.setText(StringUtill.ConvertDigitsToFarsi(InitNumberofPertioral +"",mContext), BufferType.EDITABLE);
	    }
	    // Only a seeded order value arms the first-press clear; a seeded promotion value is
	    // appended to like typed input.
	    if (InitNumberOfO !=0){
	    	mNumbrForOrder.setText(StringUtill.ConvertDigitsToFarsi(InitNumberOfO  +"",mContext), BufferType.EDITABLE);
	    	CheckForDeletePastValue =true;
	    }

		mNumbrForOrder.setTypeface(tf);
		mNumbrForOrder.setBackgroundResource(R.drawable.layout_rectangel);
		mNumbrForOrder.setTextColor(Color.DKGRAY);
		
		// no sot input to be shown
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both fields are kept from raising the soft keyboard, so digits can only come from the
		// on-screen keys.
		imm.hideSoftInputFromWindow(mNumbrForOrder.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(mNumberForPromontional.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	
		// on cancell dialog window back pressed 
		dialog.setOnCancelListener(new OnCancelListener() {
			
			@SuppressLint("ResourceAsColor")
			@Override
			public void onCancel(DialogInterface arg0) {
				checkForclearFucus = true;

				// Strips grouping characters (",", "٬" and "و") and then all whitespace from the
				// order text before parsing. If the order field ends up empty, no callback is
				// made.
				String strOrder = mNumbrForOrder.getText().toString().replace(",","");
				if (strOrder.contains("٬")){
					strOrder = strOrder.replace("٬","");
				}
				if (strOrder.contains(",")){
					strOrder = strOrder.replace(",","");
				}
				if (strOrder.contains("و")){
					strOrder =  strOrder.replace("و","");
				}
			   // The promotion text has only "," and "٬" removed here, not "و".
			   String strPromo = mNumberForPromontional.getText().toString().replace(",","");
				if (strPromo.contains("٬")){
					strPromo = strPromo.replace("٬","");
				}
		   	   String strOrderStr = strOrder;
			   String StrPromoStr = strPromo;
		   	
			strOrderStr = strOrderStr.replaceAll("\\s+","");
			StrPromoStr = StrPromoStr.replaceAll("\\s+","");


			// Both strings go through StringUtill.arabicToDecimal before Integer.parseInt, because
			// the fields hold text produced by ConvertDigitsToFarsi.
			String C0 = StringUtill.arabicToDecimal(strOrderStr);
			String C1 = StringUtill.arabicToDecimal(StrPromoStr);

			// send the values to the listener
			if ( !C0.equals("")){
					if ((C0.equals("") && C1.equals(""))){
					   dialogNumberOutListenr.onOutSelect(0, 0, mView);
					   dialog.cancel();
					   return;
			    	}
		  
					if ((C0.equals("") && !C1.equals(""))){
 						dialogNumberOutListenr.onOutSelect(0, Integer.parseInt(C1), mView);
				    	dialog.cancel();
 						return;
					}
					// With an order value and an empty promotion field, the promotion is reported
					// as 0. For example, order text "12" leads to onOutSelect(12, 0, mView).
					if((!C0.equals("") && C1.equals(""))){
						dialogNumberOutListenr.onOutSelect(Integer.parseInt(C0.trim()), 0, mView);
 						dialog.cancel();
						return;
					}
					if (!C0.equals("") && !C1.equals("")){
						dialogNumberOutListenr.onOutSelect(Integer.parseInt(C0), Integer.parseInt(C1.trim()), mView);
						dialog.cancel();
					}
				}
 	    	}
		   
   	});
		
			 // Each digit key follows the same pattern. It applies the visual hook, then appends
			 // its digit to the focused field through btnClicked and stores the resulting integer
			 // in OrderNumber.
			 mOne.setOnClickListener(new ClickNavigator(context, null) {
				
				@Override
				public void onClick(View arg0) {
					setEffectOfButton(mOne);
					OrderNumber=btnClicked(1,findEdittext(),mOne);
				}


			});
			
			
			
			mTwo.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mTwo);
							OrderNumber=btnClicked(2,findEdittext(),mTwo);
						}


					});
			
			
			
			mThree.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mThree);
							OrderNumber=btnClicked(3,findEdittext(),mThree);
						}


					});
			
			
			mFour.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mFour);
							OrderNumber=btnClicked(4,findEdittext(),mFour);
						}


					});
			
			mFive.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mFive);
							OrderNumber=btnClicked(5,findEdittext(),mFive);
						}


					});
			
			mSix.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mSix);
							OrderNumber=btnClicked(6,findEdittext(),mSix);
						}


					});
			
			mSeven.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mSeven);
							OrderNumber=btnClicked(7,findEdittext(),mSeven);
						}


					});
			
			mEight.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mEight);
							OrderNumber=btnClicked(8,findEdittext(),mEight);
						}


					});
			
			mNine.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mNine);
							OrderNumber=btnClicked(9,findEdittext(),mNine);
						}


					});
			
		mZero.setOnClickListener(new ClickNavigator(context, null) {
						
						@Override
						public void onClick(View arg0) {
							setEffectOfButton(mZero);
							OrderNumber=btnClicked(0,findEdittext(),mZero);
						}


					});
		
		
		// Parses both fields the same way the cancel handler does, then calls onOK with exactly
		// one of four combinations and dismisses the dialog. Unlike the cancel path, this path
		// also reports when the order field is empty.
		mOK.setOnClickListener(new ClickNavigator(context, null)  {
					
					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View arg0) {
						arg0.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
						checkForclearFucus = false;
                   	   String strOrder = mNumbrForOrder.getText().toString();
                   	   
                       String strPromo = mNumberForPromontional.getText().toString();
                       // Removes grouping characters that FormatDigit output may contain, so that
                       // Integer.parseInt receives only digits.
                       strOrder = strOrder.replace(",","");
                       strOrder = strOrder.replace("٬","");
                       strPromo = strPromo.replace(",","");
      				   strPromo = strPromo.replace("٬","");
      				   
      				   String strOrderStr = strOrder;
      				   String StrPromoStr = strPromo;
     			   	
      				 strOrderStr = strOrderStr.replaceAll("\\s+","");
      				 StrPromoStr = StrPromoStr.replaceAll("\\s+","");

      				// arabic to decimal
						String C0 = StringUtill.arabicToDecimal(strOrderStr);
						String C1 = StringUtill.arabicToDecimal(StrPromoStr);


                       // continue to send value your value are Ready
						if ( C0.equals("") && C1.equals("")){
							// Both fields empty: reported as (0, 0) instead of being skipped.
							dialogNumberListenr.onOK(0, 0, mView);
		                    dialog.dismiss();
			        		return;
						}
						if (C0.equals("") && !C1.equals("")){
							// Only the promotion field has a value, so the order is reported as 0.
							dialogNumberListenr.onOK(0, Integer.parseInt(C1), mView);
		                    dialog.dismiss();
			                return;
						}
						if(!C0.equals("") && C1.equals("")){
							dialogNumberListenr.onOK(Integer.parseInt(C0.trim()), 0, mView);
		                    dialog.dismiss();
			                return;
					    }
						if(!C0.equals("") && !C1.equals("")){
							dialogNumberListenr.onOK(Integer.parseInt(C0.trim()),Integer.parseInt(C1.trim()) , mView);
		                    dialog.dismiss();
						}
                       
					}
				});
		
		
		// Works as a backspace on whichever field findEdittext picks. It drops the last digit by
		// integer division, and an empty field is left untouched.
		mCan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));

                      // Here the text is converted first and the separators are stripped
                      // afterwards, which is the reverse of the order used in the OK handler.
                      String Value = StringUtill.arabicToDecimal(findEdittext().getText().toString()).replace(",", "");
						if (Value.contains("٬")){
							Value = Value.replace("٬","");
						}
						if (Value.contains(",")){
							Value = Value.replace(",","");
						}
						if (Value.contains("و")){
							Value =  Value.replace("و","");
						}

						if(!Value.equals("")){
							Value=Value.replaceAll("\\s+","");
							int val=Integer.parseInt(Value.trim());

							// Removes the last digit by integer division. For example, 473 becomes
							// 47, which is written back formatted and stored in OrderNumber.
							if(val>9){
								val=val/10;
								findEdittext().setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long)val)),mContext));
							    OrderNumber=val;
							}
							else if(val<10){
								try{
									// A single digit, or 0, leaves a formatted 0 in the field
									// instead of an empty one. Any exception from the formatting
									// is ignored.
									findEdittext().setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit(0L)),mContext));
								     OrderNumber=0;
								}catch (Exception re){

								}
							}
						}

					}
				});
		
	
		
		// Keeps the soft keyboard hidden for the dialog's window even when a field gains focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mNumberForPromontional.setOnFocusChangeListener(new  OnFocusChangeListener (){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				hideKeyboard();			
			}
		});

		mNumbrForOrder.setOnFocusChangeListener(new  OnFocusChangeListener (){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				hideKeyboard();		
			}
		});		
		
		
		mNumberForPromontional.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				
			}
		});
		
		mNumbrForOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
				
			}
		});
		
		
		
		// Returning true consumes the touch, so the EditText's own touch handling does not run.
		// The touch only moves focus, which makes this field the target of findEdittext.
		mNumberForPromontional.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumberForPromontional.requestFocus();
				hideKeyboard();	
				return true;
			}
		});
		
		
		mNumbrForOrder.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mNumbrForOrder.requestFocus();
				hideKeyboard();	
				return true;
			}
		});
		
		
		}
	
  

	/**
	 * Called before every digit press; its body is empty, so it has no effect.
	 */
	public void setEffectOfButton(Button Btn){
	}


	/**
	 * Appends digit c to the value in mEdTxt, rewrites the field with the formatted result, and
	 * returns the new value read back from the field. It also plays the shake animation on the key
	 * that was pressed.
	 */
	@SuppressLint("NewApi")
	public int btnClicked(int c, EditText mEdTxt , View btn){
		
		btn.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));

		// if have value in number order el and need to be deleted for first time
		if (CheckForDeletePastValue){
			// Only the first digit press after a seeded start clears the field, and it clears
			// whichever field is the target at that moment.
			mEdTxt.setText("",BufferType.EDITABLE);
			CheckForDeletePastValue=false;
		}

		// The separator and whitespace removal below must match the formatting FormatDigit
		// produces, or Integer.parseInt will throw.
		String Value = StringUtill.arabicToDecimal(mEdTxt.getText().toString()).replace(",","");
		
		if (Value.contains("٬")){
			Value = Value.replace("٬","");
		}
		if (Value.contains(",")){
			Value = Value.replace(",","");
		}
		if (Value.contains("و")){
			Value =  Value.replace("و","");
		}
		

		// Also removes non-breaking spaces, which the \s+ pattern below does not match.
		if (Value.contains("\u00a0")){
			Value=Value.replace("\u00a0","");
		}
		int val=0;
		// An empty field leaves val at 0, so the first digit becomes the whole value.
		if(mEdTxt.getText().toString().trim().length()>0){
			Value=Value.replaceAll("\\s+","");
			val=Integer.parseInt(Value.trim());
		}

		// append the pressed digit to the current value
		if(val==0 || mEdTxt.getText().toString()==null){
			// A value of 0 is replaced by the digit instead of being appended to, so pressing 5 on
			// "0" gives 5, not 05.
			mEdTxt.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long)c )),mContext));
		}
		else if(val<10 && val!=0){

			// Each branch below computes val*10 + c by rebuilding every place value one position
			// higher. For example, 4 with c=7 gives 47.
			mEdTxt.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long)val*10+c)),mContext));
		}
		else if(val>=10 && val<100){
			// Example: val=47, c=3 gives 400 + 70 + 3 = 473.
			int units=val % 10;
			mEdTxt.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long)((val/10)*100)+(units*10)+c)),mContext));
		}
		else if(val>=100 && val<1000){
			// Example: val=582, c=1 gives 5000 + 800 + 20 + 1 = 5821.
			int lastTwoDigits=val%100;
			int units=lastTwoDigits%10;
			int thousands=(val/100)*1000;
			int hundreds=(lastTwoDigits/10)*100;
			int newValue=thousands+hundreds+(units*10)+c;
			mEdTxt.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit(Long.valueOf(newValue))),mContext));
		}
		else if(val>=1000 && val<10000){
			// Example: val=1234, c=5 gives 10000 + 2000 + 300 + 40 + 5 = 12345.
			int lastThreeDigits=val%1000;
			int lastTwoDigits=lastThreeDigits%100;
			int units=lastTwoDigits%10;
			int tenThousands=(val/1000)*10000;
			int thousands=(lastThreeDigits/100)*1000;
			int hundreds=(lastTwoDigits/10)*100;
			int newValue=tenThousands+thousands+hundreds+(units*10)+c;
			mEdTxt.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit(Long.valueOf(newValue))),mContext));
		}
		else if(val>=10000 && val<100000){
			int lastFourDigits=val%10000;
			int lastThreeDigits=lastFourDigits%1000;
			int lastTwoDigits=lastThreeDigits%100;
			int units=lastTwoDigits%10;
			int hundredThousands=(val/10000)*100000;
			int tenThousands=(lastFourDigits/1000)*10000;
			int thousands=(lastThreeDigits/100)*1000;
			int hundreds=(lastTwoDigits/10)*100;
			int newValue=hundredThousands+tenThousands+thousands+hundreds+(units*10)+c;
			mEdTxt.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long)newValue)),mContext));
		}
		else if(val>=100000 && val<1000000){
			// This is the last branch. For a value of 1000000 or more nothing matches, the field
			// keeps its text, and the value already shown is returned, so input stops at seven
			// digits.
			int lastFiveDigits=val%100000;
			int lastFourDigits=lastFiveDigits%10000;
			int lastThreeDigits=lastFourDigits%1000;
			int lastTwoDigits=lastThreeDigits%100;
			int millions=(val/100000)*1000000;
			int hundredThousands=(lastFiveDigits/10000)*100000;
			int tenThousands=(lastFourDigits/1000)*10000;
			int thousands=(lastThreeDigits/100)*1000;
			int hundreds=(lastTwoDigits/10)*100;
			int tens=(lastTwoDigits%10)*10;
			int newValue=millions+hundredThousands+tenThousands+thousands+hundreds+tens+c;
			mEdTxt.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long)newValue)),mContext));
		}

		try {
			// Reads the rewritten text back and strips it the same way as above. If parsing fails,
			// the method prints the error and returns 0 instead of throwing.
			String v= mEdTxt.getText().toString().replace(",","");
			if (v.contains("٬")){
				v = v.replace("٬","");
			}
			if (v.contains(",")){
				v = v.replace(",","");
			}
			if (v.contains("و")){
				v =  v.replace("و","");
			}

			v=v.replaceAll("\\s+","");
			return  Integer.parseInt(v.trim());
		}catch (NumberFormatException e){
			System.out.println("NumberFormatException: " + e.getMessage());
			return 0 ;
		}
	
	}
	
	 public showDialogNumberListenr getDialogNumberListenr() {
			return dialogNumberListenr;
		}


		/**
		 * Must be set before the user presses OK, because the OK handler calls this listener
		 * directly.
		 */
		public void setDialogNumberListenr(showDialogNumberListenr dialogNumberListenr) {
			this.dialogNumberListenr = dialogNumberListenr;
		}


		public showDialogNumberOutListenr getDialogNumberOutListenr() {
			return dialogNumberOutListenr;
		}


		/**
		 * Must be set before the dialog can be cancelled with a non-empty order field, because the
		 * cancel handler calls it directly.
		 */
		public void setDialogNumberOutListenr(
				showDialogNumberOutListenr dialogNumberOutListenr) {
			this.dialogNumberOutListenr = dialogNumberOutListenr;
		}

	/**
	 * Returns the focused field. If neither field has focus, it falls back to the order field, so
	 * key presses always have a target.
	 */
	public EditText findEdittext(){
		if (mNumbrForOrder.isFocused()){
			return  mNumbrForOrder;
		}
		if (mNumberForPromontional.isFocused()){
			return  mNumberForPromontional;
		}
		return  mNumbrForOrder;
	}
	
		/**
		 * Hides any soft keyboard shown for either field and reapplies the always-hidden mode on
		 * the dialog window. It needs the dialog to exist, so it may only run after
		 * ShowDialogMethod.
		 */
		public void hideKeyboard(){	
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mNumbrForOrder.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(mNumberForPromontional.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
