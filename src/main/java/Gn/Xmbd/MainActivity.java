/*
 * Loads the top-level columns from the local database, seeds the table with five slide-menu
 * columns on first use, and gives a ViewPager one NewsFragment per column. The adapter reads the
 * columns field whenever it is asked, so the field must be filled before setAdapter. Pages follow
 * list order.
 */
package Gn.Xmbd;

import Gn.Xmbd.Common.SlideMenuUtil;
import Gn.Xmbd.DB.SQLOperate;
import Gn.Xmbd.DB.SQLOperateImpl;
import Gn.Xmbd.bean.Column;
import Gn.Xmbd.fragment.NewsFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页：每个栏目（Column表中parentId为0的栏目）一页NewsFragment
 */
public class MainActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private List<Column> columns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		SQLOperate operate = new SQLOperateImpl(this);
		// An empty result marks a first run; the list is then filled in place and saved, so later
		// launches read it back.
		columns = operate.findByParentId(0);
		// 首次使用时用滑动菜单的五个栏目填充Column表，id从1开始
		if (columns.size() == 0) {
			String[] names = { SlideMenuUtil.ITEM_TJ, SlideMenuUtil.ITEM_HY,
					SlideMenuUtil.ITEM_GG, SlideMenuUtil.ITEM_JS, SlideMenuUtil.ITEM_FG };
			for (int i = 0; i < names.length; i++) {
				// For example, i = 0 gives id 1 and order 0, and i = 4 gives id 5 and order 4.
				Column c = new Column(i + 1, names[i], 0);
				c.setOrderid(i);
				columns.add(c);
			}
			operate.add(columns);
		}

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager()));
	}

	private class NewsPagerAdapter extends FragmentPagerAdapter {

		public NewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * 页面第一次请求在onCreate之前（setUserVisibleHint），用的是构造函数的id；
		 * 之后由参数"text"和"newsClassifyID"给出栏目名和id
		 */
		@Override
		public Fragment getItem(int position) {
			Column column = columns.get(position);
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position;
			// later visits reuse the fragment held by the FragmentManager.
			NewsFragment fragment = new NewsFragment(column.getId());
			Bundle args = new Bundle();
			args.putString("text", column.getName());
			args.putInt("newsClassifyID", column.getId());
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return columns.size();
		}
	}
}
