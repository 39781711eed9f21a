package Gn.Xmbd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 首页的图片按钮：点击时把自身交给OnViewClickListener
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickIntent(final OnViewClickListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onViewClick(MyImageView.this);
			}
		});
	}

	public interface OnViewClickListener {
		void onViewClick(MyImageView view);
	}
}
