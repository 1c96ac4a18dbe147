/*
 * EditText that keeps its content in rawText, counts every charWidth characters as one unit in
 * charCount, and displays it with a line break after each groupSize units. Every edit changes
 * rawText and rebuilds the whole visible text, mapping the caret between raw and display positions
 * with a period of groupSize*charWidth+1, which is 37 with the defaults. A deletion before the end
 * switches to STATE_DELETE and raises pendingEdits; each insertAt lowers it, and at zero the state
 * returns to STATE_EDIT with the caret at the end.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SeparatedEditText extends EditText
{
  private static int charWidth = 4;
  /**
   * groupSize is static and both constructors overwrite it, so constructing one instance changes
   * the grouping of every instance; with the defaults a line holds 9*4 = 36 raw characters.
   */
  private static int groupSize = 9;
  private int pendingEdits;
  private Editable rawText;
  private int charCount;
  private Context context;
  InputMethodManager inputMethodManager;
  private static int instanceCount = 0;
  EditState state;
  private InputFilter[] filters;
  private InputCallback callback;
  private InputMethodManager unusedInputManager;

  private SeparatedEditText(Context context, int charSpacing)
  {
    super(context);
    this.filters = new InputFilter[] { new FaceInputFilter(this, (byte)0) };
    this.inputMethodManager = ((InputMethodManager)getContext().getSystemService("input_method"));
    this.state = EditState.STATE_EDIT;
    this.charCount = 0;
    this.rawText = Editable.Factory.getInstance().newEditable("");
    this.pendingEdits = 0;
    this.context = context;
    groupSize = charSpacing;
    context.getSystemService("input_method");
  }

  private SeparatedEditText(Context context, AttributeSet attrs, int charSpacing)
  {
    super(context, attrs);
    this.filters = new InputFilter[] { new FaceInputFilter(this, (byte)0) };
    this.inputMethodManager = ((InputMethodManager)getContext().getSystemService("input_method"));
    this.state = EditState.STATE_EDIT;
    this.charCount = 0;
    this.rawText = Editable.Factory.getInstance().newEditable("");
    this.pendingEdits = 0;
    this.context = context;
    groupSize = charSpacing;
    context.getSystemService("input_method");
  }

  private Editable insertAt(int index, CharSequence text)
  {
    // Only whole units count: inserting 6 characters with charWidth 4 adds 1 to charCount.
    this.charCount += text.length() / charWidth;
    this.rawText.insert(index, text);
    getEditableText().delete(0, getEditableText().length());
    Editable display = buildDisplayText();
    getEditableText().append(display);
    this.pendingEdits -= 1;
    if (this.pendingEdits == 0)
    {
      this.state = EditState.STATE_EDIT;
      setSelection(length());
    }
    else
    {
      int i = text.length() + index;
      // The caret goes after the inserted text in display terms: index 32 plus 4 characters gives
      // 36, and 36 + 36/37 = 36.
      setSelection(i + i / (groupSize * charWidth + 1));
    }
    return getEditableText();
  }

  private Editable appendText(CharSequence text)
  {
    this.charCount += text.length() / charWidth;
    this.state = EditState.STATE_EDIT;
    this.rawText.append(text);
    getEditableText().delete(0, getEditableText().length());
    Editable display = buildDisplayText();
    getEditableText().append(display);
    return getEditableText();
  }

  private void setCallback(InputCallback cb)
  {
    this.callback = cb;
  }

  private void setState(EditState newState)
  {
    this.state = newState;
  }

  private static boolean isGroupBoundary(int caretPosition)
  {
    return caretPosition % (groupSize * charWidth + 1) == 0;
  }

  private static int toDisplayIndex(int rawIndex)
  {
    // Adds one per 37 characters with the defaults: raw 40 maps to 40 + 40/37 = 41.
    return rawIndex + rawIndex / (groupSize * charWidth + 1);
  }

  private EditState getState()
  {
    return this.state;
  }

  // Copies the raw text and inserts a line break after every full group.
  private Editable buildDisplayText()
  {
    Editable display = Editable.Factory.getInstance().newEditable(this.rawText);
    // The last group never gets a trailing break: 9 units give (9-1)/9 = 0 breaks, 10 units give
    // 1.
    int groupCount = (this.charCount - 1) / groupSize;
    for (int i = 0; i < groupCount; i++)
    {
      int j = i * (groupSize * charWidth);
      // Each earlier break shifts later positions by one, hence the + i: breaks land at display
      // indices 36, 73 and 110.
      display.insert(j + groupSize * charWidth + i, "\n");
    }
    return display;
  }

  private Editable getRawText()
  {
    return this.rawText;
  }

  private int getRawSelectionStart()
  {
    int i = getSelectionStart();
    // Inverse of toDisplayIndex: display 41 gives 41 - 41/37 = 40.
    return i - i / (groupSize * charWidth + 1);
  }

  private void reset()
  {
  }

  private InputCallback getCallback()
  {
    return this.callback;
  }

  public final boolean deleteBackward()
  {
    boolean noGroupEdge = true;
    // Don't delete if there are not enough chars left
    if ((getSelectionStart() - charWidth) >= 0)
    {
      this.charCount -= 1;

      int vectorCaret = getSelectionStart();
      int displayCaret = vectorCaret - vectorCaret / (groupSize * charWidth + 1);
      int caretPosition = getSelectionStart();
      if (caretPosition != length())
      {
        // The keyboard is hidden only on the first mid-text deletion, while state is still
        // STATE_EDIT.
        if (this.state == EditState.STATE_EDIT)
        {
          this.state = EditState.STATE_DELETE;
          inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 2);
        }
        // Only deletions before the end are counted; insertAt later counts them back down.
        this.pendingEdits += 1;
      }

      this.rawText.delete(displayCaret - charWidth, displayCaret);
      Editable display = buildDisplayText();
      getEditableText().delete(0, getEditableText().length());
      getEditableText().append(display);

      int newCaret = caretPosition - charWidth;
      // Example: caret 41 at the end of 40 raw characters plus one break; after deletion 36 remain
      // with no break, newCaret 37 exceeds 36, so the caret goes to 36.
      if (newCaret > display.length())
      {
        setSelection(newCaret - 1);
      }
      else
      {
        Integer position = Integer.valueOf(caretPosition);

        // A caret at a multiple of 37 sits just after a break: caret 37 cuts raw 32 to 36 and
        // lands at 32, one before newCaret; caret 20 cuts 16 to 20 and lands at 16.
        if (position.intValue() % (groupSize * charWidth + 1) != 0)
        {
          noGroupEdge = false;
        }

        if (noGroupEdge)
        {
          setSelection(newCaret - 1);
        }
        else
        {
          setSelection(newCaret);
        }

      }
      return true;
    }

    return false;
  }

  @Override
  public final InputConnection onCreateInputConnection(EditorInfo outAttrs)
  {
    // Pass KeyEvents to DeleteKeyInputConnection
    return new DeleteKeyInputConnection(this, super.onCreateInputConnection(outAttrs), false);
  }
}
