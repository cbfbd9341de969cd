/*
 * Holds typed references to the thirteen views of a button-list layout: four buttons, three
 * images, three text views, a list and two containers. Subclasses look the views up and pass them
 * to the constructor, which stores them in final public fields that callers read directly.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public abstract class ButtonListBinding extends androidx.databinding.ViewDataBinding
{
	public final Button buttonOne;
	public final Button buttonTwo;
	public final Button buttonThree;
	public final Button buttonFour;
	public final ImageView imageA;
	public final ImageView imageB;
	public final ImageView imageC;
	public final TextView textA;
	public final TextView textB;
	public final TextView textC;
	public final ListView itemList;
	public final LinearLayout containerA;
	public final LinearLayout containerB;

	/**
	 * Each view argument is stored unchanged, so a null argument leaves its field null for the
	 * life of the binding. localFieldCount goes to ViewDataBinding to size its observable-field
	 * tracking.
	 */
	protected ButtonListBinding(Object bindingComponent, View root, int localFieldCount,
								Button buttonOne,
								Button buttonTwo,
								Button buttonThree,
								Button buttonFour,
								ImageView imageA,
								ImageView imageB,
								ImageView imageC,
								TextView textA,
								TextView textB,
								TextView textC,
								ListView itemList,
								LinearLayout containerA,
								LinearLayout containerB)
	{
		super(bindingComponent, root, localFieldCount);
		this.buttonOne = buttonOne;
		this.buttonTwo = buttonTwo;
		this.buttonThree = buttonThree;
		this.buttonFour = buttonFour;
		this.imageA = imageA;
		this.imageB = imageB;
		this.imageC = imageC;
		this.textA = textA;
		this.textB = textB;
		this.textC = textC;
		this.itemList = itemList;
		this.containerA = containerA;
		this.containerB = containerB;
	}
}
