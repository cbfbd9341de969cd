/*
 * Abstract holder for the barrier panel layout's fourteen views: a barrier, six buttons, two
 * groups, two images and three texts. Each is a public final field set once by the constructor,
 * for callers to use directly.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

public abstract class BarrierPanelBinding extends ViewDataBinding {
  public final Barrier barrier;

  public final Button sixthButton;
  
  public final Button fifthButton;
  
  public final Button firstButton;

  public final Button fourthButton;

  public final Button secondButton;

  public final Button thirdButton;

  public final Group firstGroup;

  public final Group secondGroup;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  /**
   * Subclasses pass views by position in this parameter order, which differs from the field
   * declaration order. Because several parameters share a type, a swapped argument still compiles
   * but binds the wrong view. fieldCount goes to ViewDataBinding as the number of observable
   * slots.
   */
  protected BarrierPanelBinding(Object component, View root, int fieldCount, Barrier barrier, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, Button fifthButton, Button sixthButton, Group firstGroup, Group secondGroup, ImageView firstImage, ImageView secondImage, TextView firstText, TextView secondText, TextView thirdText) {
    super(component, root, fieldCount);
    this.barrier = barrier;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.sixthButton = sixthButton;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
