/*
 * Shows a modal numeric keypad dialog for entering two integers, an order value and a promotional
 * value, and reports them to caller-supplied listeners. ShowDialogMethod builds the dialog and
 * wires every button; digit presses go through btnClicked, which appends the digit to whichever
 * field has focus (chosen by findEdittext) and rewrites the field with localized, formatted
 * digits. The OK button and a cancel each strip separator characters, parse both fields and pass
 * the results, together with the View given to the constructor, to their listener. The minus
 * toggle flips the order value's sign and sets isNeg, which btnClicked reads.
 */
package com.garmetix.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garmetix.theme.FontGarmetix;
import com.garmetix.util.ClickNavigator;
import com.garmetix.util.StringUtill;
import com.garmetix.view.R;

/**
 * Extending View supplies the getResources() used for the icon lookups. It also lets the
 * unqualified OnClickListener, OnFocusChangeListener and OnTouchListener names resolve to View's
 * nested interfaces.
 */
public class ShowDialogNumberRemain extends View {
	Context mContext;
	public int mNumberOfOrder = 0;
	Dialog dialog = null;
	EditText mNumbrForOrder,mNumberForPromontional;
	View mView ;
	/**
	 * Last value computed by a digit press, the clear button or the minus toggle. The OK and
	 * cancel paths re-read the field text instead of this field.
	 */
	int OrderNumber = 0;
	boolean mShowPromontioanl = false;
	boolean mToman = false;
	/**
	 * When true, the next digit press empties the receiving field before appending, so typing
	 * replaces a prefilled order value instead of extending it. The first digit press, in either
	 * field, turns it off.
	 */
	boolean CheckForDeletePastValue = false;
	/**
	 * Set true when the dialog is cancelled and false when OK is pressed.
	 */
	boolean checkForclearFucus = false;
	
	/**
	 * Receives the parsed order and promotional values when OK is pressed. An empty field is
	 * reported as 0.
	 */
	public interface showDialogNumberListenr {
		public abstract void onOK(int mNumberValueOrder,int mNumberValuePromontioanl , View view);
		
	}
	/**
	 * Receives the parsed values when the dialog is cancelled (back key or outside touch). It is
	 * only called when the order field is non-empty.
	 */
	public interface showDialogNumberOutListenr {
		public abstract void onOutSelect(int mNumberValueOrder,int mNumberValuePromontioanl , View view);
		
	}
	showDialogNumberListenr dialogNumberListenr  = null;
	showDialogNumberOutListenr dialogNumberOutListenr  = null;
	/**
	 * The view is stored only to be handed back to the listeners, so a caller can tell which row
	 * or control opened the dialog. mToman swaps the order label text.
	 */
	public  ShowDialogNumberRemain(Context context ,View view , boolean mPromotion ,boolean mToman) {
		super(context);
		this.mContext = context;
		this.mView = view;
		mShowPromontioanl = mPromotion;
		this.mToman = mToman ;
		
	}
	Typeface tf = null;
	/**
	 * Reset for each dialog and set by the minus toggle. btnClicked reads it to decide whether the
	 * typed value is treated as negative.
	 */
	boolean isNeg = false;
	/**
	 * Builds and shows a fresh dialog on each call. Both listeners are called directly on OK and
	 * cancel, so set them with setDialogNumberListenr and setDialogNumberOutListenr before the
	 * user can press OK or cancel. A zero initial value leaves its field empty rather than showing
	 * 0.
	 */
	public void  ShowDialogMethod(Context lContext , final long mOrderValue , final  long promotanal_value) {
		// OrderNumber and isNeg are reset per dialog, but CheckForDeletePastValue is a field that
		// carries over from an earlier dialog on the same instance unless changed again.
		OrderNumber = 0;
		isNeg = false;
		// The dialog reference is replaced on every call. hideKeyboard and the button handlers
		// always act on the most recently shown dialog.
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_ordernumber_remain);
		dialog.show();
		Button mOne = (Button)dialog.findViewById(R.id.one_btn);
		mOne.setPadding(2, 2, 2, 2);
		mOne.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.Sone), mContext));
		Button mTwo = (Button)dialog.findViewById(R.id.two_btn);
		mTwo.setPadding(2, 2, 2, 2);
		mTwo.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.Stwo), mContext));
		Button mThree = (Button)dialog.findViewById(R.id.three_btn);
		mThree.setPadding(2, 2, 2, 2);
		mThree.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SThree), mContext));
		Button mFour = (Button)dialog.findViewById(R.id.four_btn);
		mFour.setPadding(2, 2, 2, 2);
		mFour.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SFour), mContext));
		Button mFive = (Button)dialog.findViewById(R.id.five_btn);
		mFive.setPadding(2, 2, 2, 2);
		mFive.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SFive), mContext));
		Button mSix = (Button)dialog.findViewById(R.id.six_btn);
		mSix.setPadding(2, 2, 2, 2);
		mSix.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SSix), mContext));
		Button mSeven = (Button)dialog.findViewById(R.id.seven_btn);
		mSeven.setPadding(2, 2, 2, 2);
		mSeven.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SSeven), mContext));
		final Button mEight = (Button)dialog.findViewById(R.id.eight_btn);
		mEight.setPadding(2, 2, 2, 2);
		mEight.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SEight), mContext));
		final Button mNine = (Button)dialog.findViewById(R.id.nine_btn);
		mNine.setPadding(2, 2, 2, 2);
		mNine.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SNine), mContext));
		final Button mZero = (Button)dialog.findViewById(R.id.zero_btn);
		mZero.setText(StringUtill.ConvertDigitsToFarsi(mContext.getResources().getString(R.string.SZero), mContext));
		mZero.setPadding(2, 2, 2, 2);
		final ToggleButton mNeg = (ToggleButton)dialog.findViewById(R.id.neg_btn);
		mNeg.setText(StringUtill.ConvertDigitsToFarsi("-", mContext));
		mNeg.setPadding(2, 2, 2, 2);
		final ImageButton mClear = (ImageButton)dialog.findViewById(R.id.can);
		// The icons are looked up by drawable name in lContext's package. If no drawable has that
		// name, the id is 0.
		int id  = getResources().getIdentifier("removechar","drawable", lContext.getPackageName()); 
		mClear.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
		final ImageButton  mOk = (ImageButton)dialog.findViewById(R.id.ok);
		int incone  = getResources().getIdentifier("acceptchar","drawable", lContext.getPackageName()); 
		mOk.setImageBitmap(BitmapFactory.decodeResource(getResources(), incone)); 
		tf = FontGarmetix.getBobyFont(lContext);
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
		
		
		// getDimension returns pixels, and setTextSize(float) takes scaled pixels, so the value is
		// divided by density. For example, 36px at density 2.0 gives 18.
		float text_size_Button = mContext.getResources().getDimension(R.dimen.text_size_xlarg);
		int pxtox = (int) (text_size_Button / mContext.getResources().getDisplayMetrics().density);
		
		mOne.setTextSize(pxtox);
		mTwo.setTextSize(pxtox);
		mThree.setTextSize(pxtox);
		mFour.setTextSize(pxtox);
		mFive.setTextSize(pxtox);
		mSix.setTextSize(pxtox);
		mSeven.setTextSize(pxtox);
		mEight.setTextSize(pxtox);
		mNine.setTextSize(pxtox);
		mZero.setTextSize(pxtox);
		
		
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
		mClear.setBackgroundResource(R.drawable.layout_background_border_corner);
		mOk.setBackgroundResource(R.drawable.layout_background_border_corner );
		
		mOne.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mTwo.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mThree.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mFour.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mFive.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mSix.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mSeven.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mEight.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mNine.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		mZero.setShadowLayer(1f, 0f, 0f, Color.BLACK);
		
		
		mNeg.setTextColor(Color.DKGRAY);
		
		
		mNumbrForOrder = (EditText)dialog.findViewById(R.id.editText_orderNumber_number);
		mNumberForPromontional = (EditText) dialog.findViewById(R.id.editText_Pomational_number);
		mNumberForPromontional.setTypeface(tf);
		mNumberForPromontional.setBackgroundResource(R.drawable.layout_rectangel);
		mNumberForPromontional.setTextColor(Color.RED);
		TextView labelOrder = (TextView)dialog.findViewById(R.id.number_order);
		if (labelOrder != null ) {
			labelOrder.setTypeface(tf);
			labelOrder.setText(mContext.getResources().getString(R.string.SNUMBER));
		}
		if (mToman) 
			labelOrder.setText(mContext.getResources().getString(R.string.SToman));
		TextView labelPromotion = (TextView)dialog.findViewById(R.id.textviewPromotion);
		if (labelOrder != null) {
			labelPromotion.setTypeface(tf);
			labelPromotion.setText(mContext.getResources().getString(R.string.SPROMOSHION));
		}
		// Prefilled digits are converted with ConvertDigitsToFarsi. Every later parse therefore
		// runs arabicToDecimal or relies on Integer.parseInt accepting any Unicode decimal digit.
		if (promotanal_value != 0) {
			mNumberForPromontional.setText(StringUtill.ConvertDigitsToFarsi(""+promotanal_value, mContext), TextView.BufferType.EDITABLE);
		}
		// Only a non-zero initial order value arms CheckForDeletePastValue. A value left armed by
		// an earlier call on this instance is not cleared here.
		if (mOrderValue != 0) {
			mNumbrForOrder.setText(StringUtill.ConvertDigitsToFarsi(""+mOrderValue, mContext), TextView.BufferType.EDITABLE);
			CheckForDeletePastValue = true;
		}
		mNumbrForOrder.setTypeface(tf);
		mNumbrForOrder.setBackgroundResource(R.drawable.layout_rectangel);
		mNumbrForOrder.setTextColor(Color.DKGRAY);
		// The fields take input only from the on-screen keypad, so the system keyboard is hidden
		// here. It is also hidden again on every focus change, click and touch below.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNumbrForOrder.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(mNumberForPromontional.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
          
        
		// Fires on back press or an outside touch. Unlike OK, it reports through the out-listener
		// and only when the order field has text after stripping.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				checkForclearFucus = true;
				// Removes the separator characters that FormatDigit or ConvertDigitsToFarsi may
				// have put into the displayed text. Whitespace is removed too, so the remainder
				// can be parsed as a plain integer.
				String stringNumberValueOrder  = mNumbrForOrder.getText().toString().replace(",", "");
				if (stringNumberValueOrder.contains("٬"))
					stringNumberValueOrder = stringNumberValueOrder.replace("٬", "");
				if (stringNumberValueOrder.contains(","))
					stringNumberValueOrder = stringNumberValueOrder.replace(",", ""); 
				if (stringNumberValueOrder.contains("و"))
					stringNumberValueOrder = stringNumberValueOrder.replace("و", "");
				String stringNumberValuePromontioanl = mNumberForPromontional.getText().toString().replace(",", "");
				if (stringNumberValuePromontioanl.contains("٬"))
					stringNumberValuePromontioanl = stringNumberValuePromontioanl.replace("٬", "");
				
				
				 stringNumberValueOrder = stringNumberValueOrder.contains("و")?stringNumberValueOrder.replace("و", ""):stringNumberValueOrder ;
				 stringNumberValueOrder = stringNumberValueOrder.replaceAll("\\s+","");   
				 stringNumberValuePromontioanl = stringNumberValuePromontioanl.replaceAll("\\s+","");
				 
				// Converts localized digits back to ASCII digits before the empty checks and
				// parseInt.
				String f_stringNumberValueOrder = StringUtill.arabicToDecimal(stringNumberValueOrder);
				String f_stringNumberValuePromontioanl = StringUtill.arabicToDecimal(stringNumberValuePromontioanl);
			// With an empty order field, cancelling reports nothing, even if a promotional value
			// was typed. When a value is reported, an empty promotional field becomes 0.
			if (!f_stringNumberValueOrder.equals("")){	
				 if (f_stringNumberValueOrder.equals("") && f_stringNumberValuePromontioanl.equals("")) {
					
					dialogNumberOutListenr.onOutSelect(0, 0  , mView);
					dialog.cancel();
					
				 } else if  (f_stringNumberValueOrder.equals("") && !f_stringNumberValuePromontioanl.equals("") ) {
						
					dialogNumberOutListenr.onOutSelect(0, Integer.parseInt(f_stringNumberValuePromontioanl),  mView);
					dialog.cancel();
					
				 
				}  else if  (!f_stringNumberValueOrder.equals("") && f_stringNumberValuePromontioanl.equals("") ) {
					
					dialogNumberOutListenr.onOutSelect(Integer.parseInt(f_stringNumberValueOrder.trim()),0 , mView);
					dialog.cancel();
				}  else if (!f_stringNumberValueOrder.equals("") &&  !f_stringNumberValuePromontioanl.equals("")){
					dialogNumberOutListenr.onOutSelect(Integer.parseInt(f_stringNumberValueOrder),Integer.parseInt(f_stringNumberValuePromontioanl.trim()) , mView);
					dialog.cancel();
				} 
				}
			}
			
		});
		
			// Toggling always acts on the order field, never on the focused field. Each toggle
			// negates the shown order value if it is non-zero, for example 120 becomes -120 and
			// back again. isNeg follows the checked state.
			mNeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
				@Override
				public void onCheckedChanged(CompoundButton btn, boolean checked) {
					String numberstring = StringUtill.arabicToDecimal(mNumbrForOrder.getText().toString());
					numberstring  = numberstring.replace(",", "");
					if (numberstring.contains("٬"))
						numberstring = numberstring.replace("٬", "");
					if (numberstring.contains(","))
						numberstring = numberstring.replace(",", "");	
					if (numberstring.contains("و"))
						numberstring = numberstring.replace("و", "");
					numberstring = numberstring.contains("\u00A0")?numberstring.replace("\u00A0", ""):numberstring;
					
					// An empty field counts as 0. The text is converted with arabicToDecimal
					// before stripping, so parseInt sees ASCII digits and an optional minus sign.
					int  number = mNumbrForOrder.getText().toString().trim().length() > 0 ?Integer.parseInt(numberstring.replaceAll("\\s+","").trim()):0; 
					// A zero value is left as it is, because negating 0 would not change the
					// display.
					if (number != 0) {
						
						OrderNumber = number * -1;
						mNumbrForOrder.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) Integer.valueOf(OrderNumber))), mContext));
					} 
					if (checked) {
						// check is on
						isNeg = true;
						mNeg.setTextColor(Color.RED);
					}else
					{
						isNeg = false;
						mNeg.setTextColor(Color.DKGRAY);
					}
				}
			});
			mNeg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
		// Each digit button appends its digit to the focused field through btnClicked and stores
		// the returned value in OrderNumber. All ten handlers differ only in the digit and the
		// button passed.
		mOne.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(final View view) {
						setEffectOfButton(mOne);
						OrderNumber = btnClicked(1, findEdittext(), mOne);
						
					}
				});
		mTwo.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(final View view) {
						setEffectOfButton(mTwo);
						OrderNumber  = btnClicked(2, findEdittext(), mTwo);
						
					}
				});
		mThree.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mThree);
						OrderNumber = btnClicked(3,  findEdittext(), mThree);
					}
				});
		mFour.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mFour);
						OrderNumber = btnClicked(4, findEdittext(), mFour);
					}
				});
		mFive.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mFive);
						OrderNumber = btnClicked(5, findEdittext(), mFive);
					}
				});
		mSix.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mSix);
						OrderNumber = btnClicked(6, findEdittext(), mSix);
					}
				});
		mSeven.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mSeven);
						OrderNumber = btnClicked(7, findEdittext(), mSeven);
					}
				});
		mEight.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mEight);
						OrderNumber = btnClicked(8, findEdittext(), mEight);
					}
				});
		mNine.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mNine);
						OrderNumber = btnClicked(9, findEdittext(), mNine);
					}
				});
		mZero.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						setEffectOfButton(mZero);
						OrderNumber = btnClicked(0, findEdittext(), mZero);
					}
				});
		
		// Always dismisses after calling onOK, whichever fields are filled. Values are parsed with
		// Integer.parseInt, so text outside the int range throws NumberFormatException.
		mOk.setOnClickListener(new ClickNavigator(lContext, null) {
					
					@Override
					public void onClick(View view) {
						Animation shake = AnimationUtils.loadAnimation(ShowDialogNumberRemain.this.mContext, R.anim.shake);
						view.startAnimation(shake);
						checkForclearFucus = false;
						// Removes both separator forms in one pass, then whitespace, before
						// converting digits. For example, a field showing the localized form of
						// 1,250 ends up as "1250".
						String stringNumberValueOrder  = mNumbrForOrder.getText().toString().replace(",", "").replace("٬", "");
						String stringNumberValuePromontioanl = mNumberForPromontional.getText().toString().replace(",", "").replace("٬", "");
						 stringNumberValueOrder = stringNumberValueOrder.replaceAll("\\s+","");   
						 stringNumberValuePromontioanl = stringNumberValuePromontioanl.replaceAll("\\s+","");
						 
						String f_stringNumberValueOrder = StringUtill.arabicToDecimal(stringNumberValueOrder);
						String f_stringNumberValuePromontioanl = StringUtill.arabicToDecimal(stringNumberValuePromontioanl);
						 // The four branches cover the empty and non-empty combinations of the two
						 // fields. An empty field is sent as 0, so onOK(0, 0) means both fields
						 // were left blank.
						 if (f_stringNumberValueOrder.equals("") && f_stringNumberValuePromontioanl.equals("")) {
							
							dialogNumberListenr.onOK(0, 0  , mView);
							dialog.dismiss();
							
						 } else if  (f_stringNumberValueOrder.equals("") && !f_stringNumberValuePromontioanl.equals("") ) {
								
							dialogNumberListenr.onOK(0, Integer.parseInt(f_stringNumberValuePromontioanl),  mView);
							dialog.dismiss();
							
						 
						}  else if  (!f_stringNumberValueOrder.equals("") && f_stringNumberValuePromontioanl.equals("") ) {
							
							dialogNumberListenr.onOK(Integer.parseInt(f_stringNumberValueOrder.trim()),0 , mView);
							dialog.dismiss();
						}  else if  (!f_stringNumberValueOrder.equals("") &&  !f_stringNumberValuePromontioanl.equals(""))
						{
							dialogNumberListenr.onOK(Integer.parseInt(f_stringNumberValueOrder.trim()), Integer.parseInt(f_stringNumberValuePromontioanl.trim()) , mView);
							dialog.dismiss();
						} 
						 
					}
				});
		// Acts like backspace on the focused field by removing the last decimal digit through
		// integer division. The field keeps showing a formatted 0 instead of becoming empty.
		mClear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
						view.startAnimation(shake);
						String numberstring = StringUtill.arabicToDecimal(findEdittext().getText().toString());
						numberstring  = numberstring.replace(",", "");
						if (numberstring.contains("٬"))
							numberstring = numberstring.replace("٬", "");
						if (numberstring.contains(","))
							numberstring = numberstring.replace(",", "");	
						if (numberstring.contains("و"))
							numberstring = numberstring.replace("و", "");
						// An already empty field is left as it is, which also avoids parsing an
						// empty string.
						if ("".equals(numberstring))
							return;
						int   number = Integer.parseInt(numberstring.replaceAll("\\s+","").trim());
						// Dropping the last digit: 123 / 10 gives 12, which is written back in
						// formatted, localized digits. Java integer division truncates toward
						// zero, so -123 gives -12.
						if (number > 9) {
							int re_OrderNumber = number / 10;
							
							findEdittext().setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit(((long) re_OrderNumber))), mContext));
							OrderNumber = re_OrderNumber;
													} else if (number < 10)
													{
														// Any value below 10, including negatives such as -5
														// or -123, is replaced by 0 rather than by an empty
														// field.
														try {
															findEdittext().setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit(((long) 0))), mContext));
															OrderNumber = 0;
														} catch (Exception e) {
														}
													
													}
						}
					});
		// Keeps the system keyboard hidden for the dialog's window even when a field gains focus.
		dialog.getWindow().setSoftInputMode( 
		            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mNumberForPromontional.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						hideKeyboard();
						
					}
				});
		mNumbrForOrder.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						hideKeyboard();
						
						
					}
				});
		mNumberForPromontional.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideKeyboard();
					}
				});
				mNumbrForOrder.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideKeyboard();
						
					}
				});
				// Returning true consumes the touch, so the EditText's own touch handling does not
				// run. Focus is moved by hand, and findEdittext then routes keypad digits to the
				// touched field.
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
	 * Appends number as the new last digit of myEditText's value and rewrites the field in
	 * formatted, localized digits. It returns the field's new value, re-parsed from the text, or 0
	 * if that parse fails. The shake animation runs on the pressed button v.
	 */
	public int btnClicked(int number ,EditText myEditText , View v ) {
		Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		v.startAnimation(shake);
		// Clearing first means the first digit after a prefilled order value starts a new number.
		// For example, prefilled 50 and pressing 3 gives 3, not 503.
		if (CheckForDeletePastValue) {
			myEditText.setText("" , TextView.BufferType.EDITABLE);
			CheckForDeletePastValue  = false;
		}
		String numberstring = StringUtill.arabicToDecimal(myEditText.getText().toString());
		numberstring  = numberstring.replace(",", "");
		if (numberstring.contains("٬"))
			numberstring = numberstring.replace("٬", "");
		if (numberstring.contains(","))
			numberstring = numberstring.replace(",", "");	
		if (numberstring.contains("و"))
			numberstring = numberstring.replace("و", "");
		numberstring = numberstring.contains("\u00A0")?numberstring.replace("\u00A0", ""):numberstring;
		// An empty field yields 0. Otherwise the stripped text is parsed, and a value outside the
		// int range would throw here.
		int   number_f = 0;

		if (myEditText.getText().toString().trim().length() > 0) {
			 number_f = Integer.parseInt(numberstring.replaceAll("\\s+","").trim());
		}else
			number_f = 0;
		// In the usual case (a non-negative value and the minus toggle off), isGreaterThanZero
		// ends up false, number_f keeps its value and the trailing sign block is skipped.
		// Otherwise number_f is negated and that block runs.
		boolean isGreaterThanZero = true;;
		// Flip the sign when the value is negative or the minus toggle is on
		if (number_f >= 0 && !isNeg) {
		    isGreaterThanZero = false;
		} else {
		    number_f *= -1;
		}

		// If the number is not 0 and the edit text is not null
		if (number_f != 0 && myEditText.getText().toString() != null) {
		    // For example, field 7 and digit 4 give 7 * 10 + 4 = 74.
		    if (number_f < 10 && number_f != 0) {
		        myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) (number_f * 10 + number))), mContext));
		    } else if (number_f >= 10 && number_f < 100) {
		        int orderNuw_unit = number_f % 10;
		        int orderNuw_cate = number_f / 10;
		        // For example, field 12 and digit 3 give unit 2 and cate 1, so 1 * 100 + 2 * 10 +
		        // 3 = 123.
		        myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) (orderNuw_cate * 100 + orderNuw_unit * 10 + number))), mContext));
		    } else if (number_f >= 100 && number_f < 1000) {
		        int orderNuw_unit = number_f % 100;
		        int orderNuw_cate = number_f / 100;
		        int unit = orderNuw_unit % 10;
		        int cate = orderNuw_unit / 10;
		        myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) (orderNuw_cate * 1000 + cate * 100 + unit * 10 + number))), mContext));
		    } else if (number_f >= 1000 && number_f < 10000) {
		        int orderNuw_unit = number_f % 1000;
		        int orderNuw_cate = number_f / 1000;
		        int orderNuw_unit_1 = orderNuw_unit % 100;
		        int orderNuw_cate_1 = orderNuw_unit / 100;
		        int cate = orderNuw_unit_1 / 10;
		        int unit = orderNuw_unit_1 % 10;
		        myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) (orderNuw_cate * 10000 + orderNuw_cate_1 * 1000 + cate * 100 + unit * 10 + number))), mContext));
		    } else if (number_f >= 10000 && number_f < 100000) {
		        int orderNuw_unit = number_f % 10000;
		        int orderNuw_cate = number_f / 10000;
		        int orderNuw_unit_1 = orderNuw_unit % 1000;
		        int orderNuw_cate_1 = orderNuw_unit / 1000;
		        int orderNuw_unit_2 = orderNuw_unit_1 % 100;
		        int orderNuw_cate_2 = orderNuw_unit_1 / 100;
		        int cate = orderNuw_unit_2 / 10;
		        int unit = orderNuw_unit_2 % 10;
		        myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) (orderNuw_cate * 100000 + orderNuw_cate_1 * 10000 + orderNuw_cate_2 * 1000 + cate * 100 + unit * 10 + number))), mContext));
		    } else if (number_f >= 100000 && number_f < 1000000) {
		        int orderNuw_unit = number_f % 100000;
		        int orderNuw_cate = number_f / 100000;
		        int orderNuw_unit_1 = orderNuw_unit % 10000;
		        int orderNuw_cate_1 = orderNuw_unit / 10000;
		        int orderNuw_unit_2 = orderNuw_unit_1 % 1000;
		        int orderNuw_cate_2 = orderNuw_unit_1 / 1000;
		        int orderNuw_unit_3 = orderNuw_unit_2 % 100;
		        int orderNuw_cate_3 = orderNuw_unit_2 / 100;
		        int cate = orderNuw_unit_3 / 10;
		        int unit = orderNuw_unit_3 % 10;
		        myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) (orderNuw_cate * 1000000 + orderNuw_cate_1 * 100000 + orderNuw_cate_2 * 10000 + orderNuw_cate_3 * 1000 + cate * 100 + unit * 10 + number))), mContext));
		    }
		} else
						
		{
			// When the field is empty or holds 0, the digit replaces it. For example, field 0 and
			// digit 5 give 5, not 05.
			myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) (number))), mContext));
											
		}
		// Re-reads the text just written so the returned value matches what the field shows.
		String  numberstring_orderValue = myEditText.getText().toString().replace(",", "");
						
		if (numberstring_orderValue.contains("٬"))
			numberstring_orderValue = numberstring_orderValue.replace("٬", "");
		if (numberstring_orderValue.contains(","))
			numberstring_orderValue = numberstring_orderValue.replace(",", "");	
		if (numberstring_orderValue.contains("و"))
			numberstring_orderValue = numberstring_orderValue.replace("و", "");
		numberstring_orderValue = numberstring_orderValue.replaceAll("\\s+","");
									
		int f_orderNumber_Int = 0;
		// This text is not passed through arabicToDecimal. Integer.parseInt accepts any Unicode
		// decimal digits through Character.digit, so localized digits still parse. Any failure is
		// printed and leaves the result at 0.
		try {
			f_orderNumber_Int = Integer.parseInt(numberstring_orderValue.trim());
									    	
		} catch (NumberFormatException ex) {
			System.out.println("NumberFormatException: " + ex.getMessage());
				}
		// Negative path: the sign is applied by writing -value into the field that took the digit,
		// and OrderNumber is set here and then overwritten by the caller with the returned value.
		if (isGreaterThanZero){
			
			
			numberstring =StringUtill.arabicToDecimal(myEditText.getText().toString());
			numberstring  = numberstring.replace(",", "");
			if (numberstring.contains("٬"))
				numberstring = numberstring.replace("٬", "");
			if (numberstring.contains(","))
				numberstring = numberstring.replace(",", "");	
			if (numberstring.contains("و"))
				numberstring = numberstring.replace("و", "");
			numberstring = numberstring.contains("\u00A0")?numberstring.replace("\u00A0", ""):numberstring;
			 // Only used when the field is empty; otherwise the re-parsed field text wins.
			 number = myEditText.getText().toString().trim().length() == 0 ?0:number_f;
			
			OrderNumber = (myEditText.getText().toString().trim().length() > 0?Integer.parseInt(numberstring.replaceAll("\\s+","").trim()):number) * -1;
			myEditText.setText(StringUtill.ConvertDigitsToFarsi(String.valueOf(StringUtill.FormatDigit((long) Integer.valueOf(OrderNumber))), mContext));
		}
			// This is the value parsed before the sign block. If that block rewrote the field, the
			// returned value can differ from what the field now shows.
			return f_orderNumber_Int;
	}

	public ShowDialogNumberRemain.showDialogNumberListenr getDialogNumberListenr() {
		return dialogNumberListenr;
	}
	/**
	 * Must be set before OK can be pressed, because the OK handler calls this listener directly.
	 */
	public void setDialogNumberListenr(ShowDialogNumberRemain.showDialogNumberListenr dialogNumberListenr) {
		this.dialogNumberListenr = dialogNumberListenr;
	}
	public ShowDialogNumberRemain.showDialogNumberOutListenr getDialogNumberOutListenr() {
		return dialogNumberOutListenr;
	}
	/**
	 * Must be set before the dialog can be cancelled with a non-empty order field, because the
	 * cancel handler calls this listener directly.
	 */
	public void setDialogNumberOutListenr(ShowDialogNumberRemain.showDialogNumberOutListenr dialogNumberOutListenr) {
		this.dialogNumberOutListenr = dialogNumberOutListenr;
	}
	// get which  edit text will select to input number
	public EditText findEdittext(){
		// Returns the focused field and falls back to the order field when neither has focus. The
		// keypad therefore writes to the order field until the promotional field is touched.
		if (mNumbrForOrder.isFocused()) {
			return mNumbrForOrder;
		} else if (mNumberForPromontional.isFocused()) {
			
			return mNumberForPromontional;
		} else 
			return mNumbrForOrder;
	}
	/**
	 * Hides the soft keyboard for both fields and keeps it hidden for the dialog's window. It uses
	 * the dialog and fields set up by ShowDialogMethod, so it must only run after that call.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(mNumbrForOrder.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      imm.hideSoftInputFromWindow(mNumberForPromontional.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
      dialog.getWindow().setSoftInputMode( 
	            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	public void setEffectOfButton(Button myButton){
	}
}
