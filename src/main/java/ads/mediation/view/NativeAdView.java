/*
 * A View that holds a reference to another View through its public view field. setAdSize needs
 * view to be non-null and to have layout params already attached, since it writes the ADSize width
 * and height straight into them.
 */
package ads.mediation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;

public class NativeAdView extends View {
   public View view;

    public NativeAdView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void clearView(){
        view=null;
    }

    public View getView(){
       return view;
    }

    public void setAdSize(ADSize adSize){
        view.getLayoutParams().height=adSize.getHeight();
        view.getLayoutParams().width=adSize.getWidth();
    }

    public Boolean closeBtnVisible;

    public void setCloseBtnVisible(Boolean visible){
        this.closeBtnVisible=visible;
    }




}
