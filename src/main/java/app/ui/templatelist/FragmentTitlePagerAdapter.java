package app.ui.templatelist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** 프래그먼트를 등록하고 프래그먼트 별로 title를 지정하는 Adapter */
public final class FragmentTitlePagerAdapter extends FragmentPagerAdapter {
  public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

  public final ArrayList<String> titles = new ArrayList<String>(); // 프래그먼트의 타이틀

  @Override
  public Fragment getItem(int position) {
    /**
     * 해당 위치의 프래그먼트를 리턴
     * @param position 0부터 시작
     * @return 해당 순서의 Fragment
     */
    return (Fragment) fragments.get(position);
  }

  @Override
  public int getCount() {
    /**
     * 전체 프래그먼트의 개수 리턴
     *
     * @return 전체 프래그먼트 개수
     */
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    /**
     * 해당 위치의 프래그먼트의 타이틀 리턴
     *
     * @param position 0부터 시작
     * @return 해당 타이틀 리스트
     */
    return (CharSequence) titles.get(position);
  }

  public void addFragment(Fragment fragment, String title) {
    fragments.add(fragment);
    titles.add(title);
  }

  public FragmentTitlePagerAdapter(FragmentManager fm) {
    super(fm, 1);
    /**
     * @param fm FragmentManager
     */
  }

}
