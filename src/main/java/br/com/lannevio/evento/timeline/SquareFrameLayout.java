/*
 * A FrameLayout that always measures as a square, with its height equal to its width, by handing
 * the width spec to both dimensions.
 */
package br.com.lannevio.evento.timeline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
   /**
    * All three constructors only forward to FrameLayout, so the layout can be built from code or
    * from XML.
    */
   public SquareFrameLayout(@NonNull Context context) {
      super(context);
   }

   public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Use the width spec for both dimensions to keep the layout square
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
   }

}
