/*
 * Wraps an on-screen keyboard popup whose key presses are mirrored into a native cipher context
 * through SipCryptorJni. The constructor needs a non-null activity and delegator, creates the
 * SipCryptor only when encryption is on, and then builds the KeyboardPopupWindow. Each key press
 * or delete first asks the delegator, and only if it agrees are the native context and inputLength
 * updated. getEncryptData, the regex check and the comparison read results back from the native
 * context, and most native failures surface as CodeException carrying the JNI error code.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.io.Serializable;

public class SipKeyBoard {
	public Activity activity;// 对话框activity

	public KeyboardPopupWindow popupWindow;// 虚拟键盘

	private static String version = "3.5.0.3";// sip版本号

	private static String clearText = "\u6e05\u7a7a";

	private static String doneText = "\u5b8c\u6210";

	private static String upperCaseText = "\u5927\u5199";

	private static String lowerCaseText = "\u5c0f\u5199";

	/**
	 * Checked only in getEncryptData: with the default 4, an entry of three accepted keys fails
	 * there.
	 */
	public int minLength = 4;// 签名层面可以获得的明文的最小长度，如果外界获得明文的长度小于这个值，将抛出异常。

	public SIPKeyboardType keyboardType;// 虚拟键盘样式

	public boolean encryptEnabled = true;// 是否需要加密，默认为true

	public boolean allowInput;// 是否允许明文输入到输入框中，默认为false

	boolean buttonClickSound;// 按键是否有按键声音,默认没有

	public boolean backgroundEnabled = true;// 键盘是否有背景,默认有

	public boolean numDisorder;// 数字是否需要乱序，默认为否

	/**
	 * Passed unchanged to GetEncryptedValue to choose the encoding of the encrypted output.
	 */
	public int outputValueType = 1;// 设置输入密码加密后的编码方式

	private static String libraryName = "cfca_sip";// 库名

	/**
	 * Counts keys the delegator accepted: pressKey adds one, deleteCharacter subtracts one but
	 * never below zero, and clear resets it. It is kept even when encryption is off.
	 */
	public int inputLength = 0;// 实际输入密码的长度

	private String matchRegex = null;// 密码正则表达式的规则

	private static int Algorithm_SM2 = 0;// SM2算法

	private static int Algorithm_RSA1024 = 1;// RSA1024算法

	public SipCryptor cryptor = null;// 密码签名对象

	public KeyboardDelegator delegator = null;// 代理

	/**
	 * Both null checks run before any field is set, so a rejected call leaves no half-built
	 * keyboard.
	 */
	public SipKeyBoard(Activity activity, KeyboardDelegator delegator,
			SIPKeyboardType keyBoardType, boolean encryptEnabled)
			throws CodeException {
		if ((delegator == null) || (activity == null)) {
			throw new CodeException(-2147024809, "keyBoardDelegator is null");
		}

		this.activity = activity;

		this.keyboardType = keyBoardType;

		this.encryptEnabled = encryptEnabled;

		this.delegator = delegator;
		// Only an encrypting keyboard gets a cryptor, which is why the later native calls are
		// guarded by encryptEnabled.
		if (this.encryptEnabled)
			this.cryptor = SipCryptor.create(activity);

		// The popup is built last and receives this instance so its keys can call back into
		// pressKey and related methods.
		this.popupWindow = KeyboardPopupWindow.create(activity, this, this.keyboardType);
	}

	/**
	 * Package-private constructor that leaves activity, delegator, popupWindow and cryptor null;
	 * they must be set before any method that uses them.
	 */
	SipKeyBoard() {
	}

	/**
	 * Does nothing without a cryptor, and a native error is only logged, not thrown, unlike the
	 * other setters.
	 */
	public final void setKeyAlgorithm(int algorithm) {
		if (this.cryptor != null) {
			JniResult jniResult = SipCryptorJni.SetKeyAlgType(
					this.cryptor.handle, algorithm);
			if (jniResult.getErrorCode() != 0)
				MLog.traceError("error in SipCryptor.setKeyAlgType(): jniResult errorCode: "
						+ jniResult.getErrorCode());
		}
	}

	public final void clickDone() {
		if (this.delegator != null) {
			this.delegator.onClickDone();
		}
	}

	public final void setAllowInput(boolean allowInput) {
		this.allowInput = allowInput;
	}

	public final boolean isAllowInput() {
		return this.allowInput;
	}

	public final void setHasButtonClickSound(boolean flag) {
		this.buttonClickSound = flag;
		if (this.activity == null)
			;
	}

	public final boolean isHasButtonClickSound() {
		return this.buttonClickSound;
	}

	/**
	 * Returns null whenever encryption is off, even if a cryptor field is set.
	 */
	public final Serializable getCryptor() {
		return this.encryptEnabled ? this.cryptor : null;
	}

	public final void setServerRandom(String serverRandom)
			throws CodeException {
		if (this.encryptEnabled) {
			JniResult jniResult = SipCryptorJni.SetServerRandom(
					this.cryptor.handle, serverRandom);
			if (jniResult.getErrorCode() != 0)
				throw new CodeException(jniResult.getErrorCode(),
						"error in SipCryptor.SetServerRandom()");
		}
	}

	/**
	 * The regex is stored only while encrypting, and null skips the native call, so
	 * isInputMatchedRegex then reports true.
	 */
	public final void setMatchRegex(String regex) throws CodeException {
		if (this.encryptEnabled) {
			this.matchRegex = regex;
			if (regex != null) {
				JniResult jniResult = SipCryptorJni.SetMatchReg(
						this.cryptor.handle, regex);
				if (jniResult.getErrorCode() != 0)
					throw new CodeException(jniResult.getErrorCode(),
							"error in SipCryptor.SetMatchReg()");
			}
		}
	}

	private String getMatchRegex() {
		return this.matchRegex;
	}

	/**
	 * The native buffer is cleared first; if that fails, the exception leaves inputLength
	 * unchanged.
	 */
	public final void clear() throws CodeException {
		if (this.encryptEnabled) {
			JniResult jniResult = SipCryptorJni
					.ClearAllCharacters(this.cryptor.handle);
			if (jniResult.getErrorCode() != 0)
				throw new CodeException(jniResult.getErrorCode(),
						"error in SipCryptor.ClearAllCharacters()");
		}
		this.inputLength = 0;
	}

	/**
	 * Views other than KeyButton are ignored.
	 */
	public final void pressKey(View view) throws CodeException {
		if ((view instanceof KeyButton)) {
			String str;
			// number keys use ids 991..1000; their digit is derived from the current offsets
			if ((view.getId() >= 991) && (view.getId() <= 1000)) {
				// Example: id 995 gives tmp 4; if offsets[4] is 992, then 995 - 992 = 3, and
				// adding 48 yields the character '3'. A digit results only while each offset lies
				// between id - 9 and id.
				int tmp = view.getId() - 991;
				str = String.valueOf((char) (view.getId() - this.popupWindow
						.getNumberOffsets()[tmp] + 48));
			} else {
				str = KeyCodes.toCharacter(view.getId(), ((KeyButton) view).getKeyMode());
			}

			// The delegator decides first, and a refusal means the character reaches neither the
			// cryptor nor the counter.
			if (this.delegator.onInsertCharacters(str)) {
				if (this.encryptEnabled) {
					JniResult jniResult = SipCryptorJni.InsertCharacter(
							this.cryptor.handle, str);
					if (jniResult.getErrorCode() != 0) {
						throw new CodeException(jniResult.getErrorCode(),
								"error in SipCryptor.InsertCharacter()");
					}
				}
				this.inputLength += 1;
			}
		}
	}

	/**
	 * Same order as pressKey: the delegator must accept before the native buffer and the counter
	 * change.
	 */
	public final void deleteCharacter() throws CodeException {
		if (this.delegator.onDeleteCharacters()) {
			if (this.encryptEnabled) {
				JniResult jniResult = SipCryptorJni
						.DeleteCharacter(this.cryptor.handle);
				if (jniResult.getErrorCode() != 0) {
					throw new CodeException(jniResult.getErrorCode(),
							"error in SipCryptor.DeleteCharacter()");
				}
			}

			if (this.inputLength > 0)
				this.inputLength -= 1;
		}
	}

	/**
	 * Returns null when encryption is off. Otherwise it fails on short input before any native
	 * call, then fetches the encrypted value and the encrypted client random in turn.
	 */
	public final SipResult getEncryptData() throws CodeException {
		SipResult sipResult = null;
		if (this.encryptEnabled) {
			if (this.minLength > this.inputLength) {
				throw new CodeException(-1073676285,
						"input is shorter than minLength");
			}

			sipResult = new SipResult();
			JniResult jniResult = SipCryptorJni.GetEncryptedValue(
					this.cryptor.handle, this.outputValueType);
			if (jniResult.getErrorCode() != 0) {
				throw new CodeException(jniResult.getErrorCode(),
						"error in SipCryptor.getEncryptedValue()");
			}
			sipResult.setEncryptInput(jniResult.getStringResult());

			jniResult = SipCryptorJni.GetEncryptedClientRandom(this.cryptor.
					handle);
			if (jniResult.getErrorCode() != 0) {
				throw new CodeException(jniResult.getErrorCode(),
						"error in SipCryptor.getEncryptedClientRandom()");
			}
			sipResult.setEncryptRandomNum(jniResult.getStringResult());
		}

		return sipResult;
	}

	/**
	 * Reads the native plaintext, throwing the JNI error code if it is nonzero.
	 */
	public final String getPlainText() throws CodeException {
		JniResult jniResult = SipCryptorJni.GetPlainText(this.cryptor.handle);
		if (jniResult.getErrorCode() != 0) {
			throw new CodeException(jniResult.getErrorCode(),
					"error in SipCryptor.getPlainText()");
		}
		return jniResult.getStringResult();
	}

	/**
	 * Defaults to true, so no stored regex or disabled encryption counts as a match.
	 */
	public final boolean isInputMatchedRegex()
			throws CodeException {
		boolean flag = true;
		if ((this.matchRegex != null) && (this.encryptEnabled)) {
			JniResult jniResult = SipCryptorJni.CheckCharactersMatchReg(
					this.cryptor.handle, this.matchRegex);
			if (jniResult.getErrorCode() != 0) {
				throw new CodeException(jniResult.getErrorCode(),
						"error in SipCryptor.CheckCharactersMatchReg()");
			}

			flag = jniResult.getBoolResult();
		}

		return flag;
	}

	/**
	 * Compares the native inputs of this keyboard and the other keyboard's cryptor, and gives
	 * false when this keyboard is not encrypting.
	 */
	public final boolean checkInputValueMatch(SipKeyBoard keyBoard)
			throws CodeException {
		boolean flag = false;
		if (this.encryptEnabled) {
			JniResult jniResult = SipCryptorJni.CheckInputValueMatch(
					this.cryptor.handle,
					((SipCryptor) keyBoard.getCryptor()).handle);
			if (jniResult.getErrorCode() != 0) {
				throw new CodeException(jniResult.getErrorCode(),
						"error in SipCryptor.CheckInputValueMatch()");
			}
			flag = jniResult.getBoolResult();
		}

		return flag;
	}

	/**
	 * A non-null background together with outside-touchable lets touches outside the popup dismiss
	 * it. The dismiss listener is reinstalled here, which is how setKeyboardType wires up a new
	 * popup.
	 */
	public final void setBackgroundEnabled(boolean backgroundEnabled) {
		this.backgroundEnabled = backgroundEnabled;

		this.popupWindow.setBackgroundDrawable(backgroundEnabled ? new BitmapDrawable()
				: null);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			private SipKeyBoard owner = SipKeyBoard.this;

			@Override
			public final void onDismiss() {
				if (this.owner.delegator != null)
					this.owner.delegator
							.onKeyboardDismiss();
			}
		});
	}

	private boolean isBackgroundEnabled() {
		return this.backgroundEnabled;
	}

	public final void setFocusable(boolean focusable) {
		this.popupWindow.setFocusable(false);
	}

	private int getInputLength() {
		return this.inputLength;
	}

	public final void setCryptor(Serializable cryptor) {
		if (this.encryptEnabled)
			this.cryptor = ((SipCryptor) cryptor);
	}

	private KeyboardDelegator getDelegator() {
		return this.delegator;
	}

	private void setDelegator(KeyboardDelegator delegator) {
		this.delegator = delegator;
	}

	private SIPKeyboardType getKeyboardType() {
		return this.keyboardType;
	}

	/**
	 * No-op for the same type. If create throws, popupWindow and keyboardType keep their old
	 * values because neither has been assigned yet.
	 */
	public final void setKeyboardType(SIPKeyboardType keyboardType) {
		try {
			if (this.keyboardType != keyboardType) {
				this.popupWindow = KeyboardPopupWindow.create(this.activity, this,
						keyboardType);
				// The new popup starts without the old settings, so the digit order flag and the
				// background/listener are copied over explicitly.
				this.popupWindow.setNumDisorder(this.numDisorder);
				this.keyboardType = keyboardType;
				setBackgroundEnabled(this.backgroundEnabled);
			}
		} catch (CodeException e) {
			MLog.traceInfo("error in SipKeyboard.setKeyboardType() CodeException:"
					+ e.getCode() + ":" + e.getMessage());
		}
	}

	private int getScreenHeight() {
		return this.activity.getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	public final boolean isShowing() {
		return this.popupWindow.isShowing();
	}

	/**
	 * Only a popup that is showing is dismissed and reported to the delegator.
	 */
	public final void dismiss() {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
			if (this.delegator != null)
				this.delegator.onKeyboardDismiss();
		}
	}

	/**
	 * Nothing happens until the dialog's root view is attached, which a non-null window token
	 * confirms.
	 */
	public final void showKeyboard(View dialog) {
		if ((this.popupWindow != null) && (!this.popupWindow.isShowing())
				&& (dialog.getRootView().getWindowToken() != null)) {
			int[] location = new int[2];
			dialog.getRootView().getLocationOnScreen(location);
			// Example: with the root at y=50, a root height of 1800 and a display height of 1920,
			// offsetY = 50 + 1800 - 1920 = -70.
			int offsetY = location[1]
					+ dialog.getRootView().getHeight()
					- this.activity.getWindowManager().getDefaultDisplay()
							.getHeight();

			// Digits are reshuffled on every show, not only when the flag is set.
			if (this.numDisorder) {
				this.popupWindow.shuffleNumbers();
			}
			// Gravity 80 is Gravity.BOTTOM, so the popup is anchored to the bottom edge and
			// shifted by offsetY.
			this.popupWindow.showAtLocation(dialog.getRootView(), 80, 0,
					offsetY);
		}
	}

	public final int getHeight() {
		return this.popupWindow.getHeight();
	}

	private boolean isNumDisorder() {
		return this.numDisorder;
	}

	/**
	 * Only forwards the flag; the actual shuffle happens in showKeyboard.
	 */
	public final void setNumDisorder(boolean numDisorder) {
		this.numDisorder = numDisorder;
		this.popupWindow.setNumDisorder(this.numDisorder);
	}

	private int getOutputValueType() {
		return this.outputValueType;
	}

	public final void setOutputValueType(int outputValueType) {
		this.outputValueType = outputValueType;
	}

	private int getMinLength() {
		return this.minLength;
	}

	public final void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	private boolean isEncryptEnabled() {
		return this.encryptEnabled;
	}

	/**
	 * When enabling, the cryptor is created before the flag flips, so a failure keeps encryption
	 * off. When disabling, the flag flips first. All errors are logged and swallowed.
	 */
	public final void setEncryptState(boolean encryptState) {
		if (this.encryptEnabled != encryptState) {
			try {
				if (encryptState) {
					this.cryptor = SipCryptor.create(this.activity);
					this.encryptEnabled = encryptState;
				} else {
					this.encryptEnabled = encryptState;
					this.cryptor.destroy();
					this.cryptor = null;
				}
			} catch (CodeException ex) {
				MLog.traceInfo("error in SipKeyboard.setEncryptState() CodeException:"
						+ ex.getCode()
						+ ":"
						+ ex.getMessage());
			} catch (Throwable ex) {
				MLog.traceInfo("error in SipKeyboard.setEncryptState() Throwable:"
						+ ex.getMessage());
			}
		}
	}

	/**
	 * Chooses between a full layout and a number-only layout when KeyboardPopupWindow.create
	 * builds the popup.
	 */
	public static enum SIPKeyboardType {
		COMPLETE_KEYBOARD, NUMBER_KEYBOARD;
	}
}
