package app.ui.templatelist;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.o_2;

import java.util.ArrayList;

/** 프래그먼트를 등록하고 프래그먼트 별로 title를 지정하는 Adapter */
public final class FragmentTitlePagerAdapter extends k0_2 {
  public final ArrayList<o_2> fragments = new ArrayList<o_2>();

  public final ArrayList<String> titles = new ArrayList<String>(); // 프래그먼트의 타이틀

  @Override
  public o_2 k(int position) {
    /**
     * 해당 위치의 프래그먼트를 리턴
     * @param position 0부터 시작
     * @return 해당 순서의 Fragment
     */
    return (o_2) fragments.get(position);
  }

  @Override
  public int c() {
    /**
     * 전체 프래그먼트의 개수 리턴
     *
     * @return 전체 프래그먼트 개수
     */
    return fragments.size();
  }

  @Override
  public CharSequence d(int position) {
    /**
     * 해당 위치의 프래그먼트의 타이틀 리턴
     *
     * @param position 0부터 시작
     * @return 해당 타이틀 리스트
     */
    return (CharSequence) titles.get(position);
  }

  public FragmentTitlePagerAdapter(d0_2 fm) {
    super(fm, 1);
    /**
     * @param fm FragmentManager
     */
  }

}
