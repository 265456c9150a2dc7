/*
 * Shows a full-screen translucent dialog holding one EditText placed at caller-given pixel
 * position and size, and reports its text back through UnityUtils.call. The constructor only
 * stores the values; onCreate builds the layout, turns the integer mode, flag and return-type
 * codes into input-type bits and IME options, and applies a length limit. Shortly after onCreate
 * it focuses the field and opens the soft keyboard. Every edit sends the full text. An editor
 * action sends the final text and closes the dialog. A touch that reaches the dialog sends its
 * coordinates and closes it. closeKeyboard and openKeyboard both work on the same field.
 */
package tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnolia.extra.UnityUtils;

public class Cocos2dxEditBoxDialog extends Dialog {

	private EditText mInputEditText;
	/**
	 * Input-type bits taken from mInputMode and then adjusted by mIsSingle in onCreate; they are
	 * joined with mInputFlagConstraints for setInputType.
	 */
	private int mInputModeContraints;
	private int mInputFlagConstraints;
	private boolean mIsMultiline;
	private final String mTitle;
	private final String mMessage;
	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;
	private final int mPosx;
	private final int mPosy;
	private final int msize;
	private final int mWidth;
	private final int mHeight;
	/**
	 * 1 makes the field single-line and strips the multi-line flag, 0 adds the multi-line flag,
	 * and any other value leaves the mode's bits as they are.
	 */
	private final int mIsSingle;

	/**
	 * Codes for mInputMode; a value outside 0 to 6 matches no case in onCreate and leaves the mode
	 * bits as they were.
	 */
	private final int kEditBoxInputModeAny = 0;
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric = 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;
	private final int kEditBoxInputModeSingleLine = 6;

	/**
	 * Codes for mInputFlag; a value outside 0 to 4 chooses no flag bits.
	 */
	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

	/**
	 * Codes for mReturnType; Default maps to the send action, and any unlisted value maps to no
	 * action.
	 */
	private final int kKeyboardReturnTypeDefault = 0;
	private final int kKeyboardReturnTypeDone = 1;
	private final int kKeyboardReturnTypeSend = 2;
	private final int kKeyboardReturnTypeSearch = 3;
	private final int kKeyboardReturnTypeGo = 4;

	/**
	 * Only stores the values, because no view exists until onCreate builds it; the translucent
	 * full-screen theme keeps what lies behind the dialog visible.
	 */
	public Cocos2dxEditBoxDialog(final Context context, final String aTitle, final String aMessage, final int aInputMode, final int aInputFlag, final int aReturnType, final int aMaxLength,final int aPosx,final int aPosy,final int aSize,final int aWidth,final int aHeight,final int aSingle) 
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mTitle = aTitle;
		this.mMessage = aMessage;
		this.mInputMode = aInputMode;
		this.mInputFlag = aInputFlag;
		this.mReturnType = aReturnType;
		this.mMaxLength = aMaxLength;
		this.mPosx = aPosx;
		this.mPosy = aPosy;
		this.msize = aSize;
		this.mWidth = aWidth;
		this.mHeight = aHeight;
		this.mIsSingle = aSingle;
	}

	/**
	 * Groups one edit request's values in public fields: the constructor's parameters, with
	 * content in place of title and message.
	 */
	public static class EditBoxMessage 
	{
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;
		public int posx,posy,size,width,height,single;
		public EditBoxMessage(final String aContent, final int aInputMode, final int aInputFlag,
				final int aReturnType, final int aMaxLength,final int aPosx,final int aPosy,final int aSize,final int aWidth,final int aHeight,final int aSingle) 
		{
			this.content = aContent;
			this.inputMode = aInputMode;
			this.inputFlag = aInputFlag;
			this.returnType = aReturnType;
			this.maxLength = aMaxLength;
			this.posx = aPosx;
			this.posy = aPosy;
			this.size = aSize;
			this.width = aWidth;
			this.height = aHeight;
			this.single = aSingle;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		LinearLayout layoutParam = new LinearLayout(this.getContext());
		layoutParam.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParamsControl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.mInputEditText = new EditText(this.getContext());
		// The width adds one text size to the given width, and the margins move the box left by
		// one size and up by three sizes. For posx 100, posy 400, size 20, width 300 and height
		// 60, this gives a 320 by 60 pixel box with left margin 80 and top margin 340.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth+msize, mHeight);
		layoutParams.setMargins(mPosx-msize, mPosy-msize*3,mPosx+mWidth, mPosy+mHeight);
		Log.i("pos", mPosx+" "+mPosy);
		layoutParam.addView(mInputEditText, layoutParams);
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		// A box in the upper half gets a transparent background and white text, for example posy
		// 900 on a 1920-pixel display, where 900 <= 960. A lower box keeps the default background
		// and gets black text.
		int DeviceHeight = wm.getDefaultDisplay().getHeight();
		if(mPosy<=(DeviceHeight/2))
		{
			mInputEditText.setBackgroundColor(Color.TRANSPARENT);
			mInputEditText.setTextColor(Color.WHITE);
		}else{
			mInputEditText.setTextColor(Color.BLACK);
		}
		
		// The size is applied as raw pixels, not scaled units.
		mInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, msize);
		if (this.mIsSingle == 1)
			mInputEditText.setSingleLine();
		setContentView(layoutParam, layoutParamsControl);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.mInputEditText.setText(this.mMessage);

		// NO_FULLSCREEN stops the keyboard from switching to its full-screen extract view, so the
		// box stays visible in place. The read-back value carries this flag into every later
		// setImeOptions call.
		int imeOptions = this.mInputEditText.getImeOptions();
		this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN);
		imeOptions = this.mInputEditText.getImeOptions();

		switch (this.mInputMode) {
		case kEditBoxInputModeAny:
			this.mInputModeContraints = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE;// 131073;
			break;
		case kEditBoxInputModeEmailAddr:
			this.mInputModeContraints = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;// 33
			break;
		case kEditBoxInputModeNumeric:
			this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_SIGNED;// 4098;
			break;
		case kEditBoxInputModePhoneNumber:
			this.mInputModeContraints = InputType.TYPE_CLASS_PHONE;// 3
			break;
		case kEditBoxInputModeUrl:
			this.mInputModeContraints = InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_URI;// 17
			break;
		case kEditBoxInputModeDecimal:
			this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED; // 12290
			break;
		case kEditBoxInputModeSingleLine:
			this.mInputModeContraints = InputType.TYPE_CLASS_TEXT; // 1
			break;					
		}

		// 0 adds the multi-line flag whatever mode was chosen.
		if (this.mIsSingle == 0) {
			this.mInputModeContraints = this.mInputModeContraints
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE;// 131072
		} else if (this.mIsSingle == 1) {
			// Keeps setSingleLine above from being undone by the mode's own multi-line flag.
			this.mInputModeContraints = this.mInputModeContraints
					& ~InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		this.mInputEditText
				.setInputType(this.mInputModeContraints
						| this.mInputFlagConstraints);

		switch (this.mInputFlag) {
		case kEditBoxInputFlagPassword:
			// A numeric mode keeps its number class and takes the number password variation.
			this.mInputFlagConstraints = (this.mInputModeContraints & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
					? InputType.TYPE_NUMBER_VARIATION_PASSWORD // 16
					: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD; // 129
			break;
		case kEditBoxInputFlagSensitive:
			this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS; // 524288
			break;
		case kEditBoxInputFlagInitialCapsWord:
			this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS; // 8192
			break;
		case kEditBoxInputFlagInitialCapsSentence:
			this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES; // 16384
			break;
		case kEditBoxInputFlagInitialCapsAllCharacters:
			this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS; // 4096
			break;
		}
		// The final input type joins mode and flag bits. For example, mode Url with flag
		// InitialCapsWord and single 1 gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_URI |
		// TYPE_TEXT_FLAG_CAP_WORDS.
		this.mInputEditText.setInputType(this.mInputFlagConstraints
				| this.mInputModeContraints);

		// Each branch ORs onto the imeOptions read after NO_FULLSCREEN was added, so that flag is
		// kept; Default and Send both produce the send action.
		switch (this.mReturnType) {
		case kKeyboardReturnTypeDefault:
			this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
			break;
		case kKeyboardReturnTypeDone:
			this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_DONE);
			break;
		case kKeyboardReturnTypeSend:
			this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEND);
			break;
		case kKeyboardReturnTypeSearch:
			this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH);
			break;
		case kKeyboardReturnTypeGo:
			this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_GO);
			break;
		default:
			this.mInputEditText.setImeOptions(imeOptions | EditorInfo.IME_ACTION_NONE);
			break;
		}

		// A max length of zero or less installs no filter, leaving the length unbounded; when a
		// filter is set, it replaces the field's existing filter array.
		if (this.mMaxLength > 0) {
			this.mInputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					this.mMaxLength) });
		}

		// The Handler binds to the thread running onCreate and runs this task 200 ms later. It
		// focuses the field, puts the cursor after any existing text, and only then asks for the
		// keyboard.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				Cocos2dxEditBoxDialog.this.mInputEditText.requestFocus();
				Cocos2dxEditBoxDialog.this.mInputEditText
						.setSelection(Cocos2dxEditBoxDialog.this.mInputEditText
								.length());

				openKeyboard();
			}
		}, 200L);

		this.mInputEditText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(final CharSequence s, final int start,final int before, final int count) 
			{
				// Sends the whole current text on every change, not just the changed span.
				UnityUtils.call("UpdateHalfKB", s.toString());
			}


			@Override
			public void beforeTextChanged(final CharSequence s, final int start,final int count, final int after) 
			{

			}

			@Override
			public void afterTextChanged(final Editable s) 
			{

			}
		});

		this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(final TextView v, final int actionId,final KeyEvent event)
			{
				boolean ret = false;
				// Any IME action other than IME_NULL qualifies. IME_NULL comes with a key event
				// and qualifies only on its key-down, so a press acts on the down event and not on
				// the up event.
				if ((actionId != EditorInfo.IME_NULL)	|| ((actionId == EditorInfo.IME_NULL)	&& (event != null) && (event.getAction() == KeyEvent.ACTION_DOWN)))
				{
					ret = true;
					// Sends the final text before hiding the keyboard and dismissing; returning
					// true consumes the action.
					UnityUtils.call("CloseHalfKB", Cocos2dxEditBoxDialog.this.mInputEditText.getText().toString());
					closeKeyboard();
					dismiss();
				}
				return ret;
			}
		});
	}

	/**
	 * Dialog receives touches that no view handled, so a touch outside the field lands here. Its
	 * position is sent as truncated integers joined by an underscore, so (12.7, 30.2) gives
	 * "12_30"; then the keyboard is hidden and the dialog closes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int X = (int) event.getX();
		int Y = (int) event.getY();
		UnityUtils.call("OnInputClick", X+"_"+Y);
		closeKeyboard();
		dismiss();
	 	return super.onTouchEvent(event);
	}
	
	/**
	 * Hides the keyboard through the field's window token, with no flags.
	 */
	private void closeKeyboard() {
		((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.mInputEditText.getWindowToken(), 0);
	}

	/**
	 * Converts density-independent pixels to pixels, rounded: 10 dips at density 1.5 gives 15.
	 */
	private int convertDipsToPixels(float dips) {
		return Math.round(dips
				* this.getContext().getResources().getDisplayMetrics().density);
	}

	/**
	 * Asks the input method to show the keyboard for the field; the delayed task calls it once the
	 * field has focus.
	 */
	private void openKeyboard() {
		((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(this.mInputEditText, 0);
	}
}
