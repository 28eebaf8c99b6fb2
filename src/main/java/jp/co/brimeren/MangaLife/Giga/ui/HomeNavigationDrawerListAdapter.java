/*
 * Fills navigation drawer rows from a list of label strings, reusing recycled row views through a
 * ViewHolder stored in each view's tag. For every row it sets the label text, picks an icon by
 * comparing the label with localized string resources, and hides the badge. The list handed to the
 * constructor is the one the base adapter counts and the one getView reads by position, so both
 * stay in step.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.co.brimeren.MangaLife.Giga.R;

public class HomeNavigationDrawerListAdapter extends ArrayAdapter {
  private final LayoutInflater inflater;

  // 各種リソース
  private final Resources mResources;

  // ナビゲーション
  private ArrayList<String> mNavigation;

  /** コンテキスト */
  private Context mContext;
  /** リソース ID */
  private final int mViewResourceId;

  /**
   * コンストラクタ
   * @param context コンテキスト
   * @param resourceId リソース ID
   * @param navigation ナビゲーション
   */
  public HomeNavigationDrawerListAdapter(Context context, int resourceId, ArrayList<String> navigation) {
    // The same list goes to the base adapter, whose item count decides which positions getView is
    // asked for.
    super(context, resourceId, navigation);
    this.mContext = context;
    this.mViewResourceId = resourceId;
    this.mNavigation = navigation;
    this.mResources = mContext.getResources();

    // Inflater is fetched once here and reused for every new row.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A recycled view already carries the holder stored by the else branch, so no lookups run
    // again.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      // リソースを指定してインフレート
      convertView = inflater.inflate(mViewResourceId, parent, false);
      // データを独自のホルダーにセット、タグにセット
      holder = new ViewHolder(convertView);
      // Without the tag, the cast of getTag on a later reuse would yield null.
      convertView.setTag(holder);
    }

    // ナビゲーションをセット
    String naviItem = mNavigation.get(position);
    holder.titleText.setText(naviItem);

    // アイコン設定
    int iconResId = R.drawable.ic_menu_others;
    // Labels are matched against the current locale's strings; a label equal to none of them keeps
    // ic_menu_others. For example, a label equal to the navigation_home_ranking text gets
    // home_navigation_ic_ranking.
    if (naviItem.equals(mResources.getString(R.string.navigation_home_register))) {
      iconResId = R.drawable.home_navigation_ic_register;
    } else if (naviItem.equals(mResources.getString(R.string.navigation_home_all))) {
      iconResId = R.drawable.home_navigation_ic_item;
    } else if (naviItem.equals(mResources.getString(R.string.navigation_home_magazine))) {
      iconResId = R.drawable.home_navigation_ic_magazine;
    } else if (naviItem.equals(mResources.getString(R.string.navigation_home_ranking))) {
      iconResId = R.drawable.home_navigation_ic_ranking;
    } else if (naviItem.equals(mResources.getString(R.string.navigation_home_books))) {
      iconResId = R.drawable.home_navigation_ic_shelf;
    } else if (naviItem.equals(mResources.getString(R.string.navigation_home_info))) {
      iconResId = R.drawable.home_navigation_ic_news;
    } else if (naviItem.equals(mResources.getString(R.string.navigation_home_other))) {
      iconResId = R.drawable.home_navigation_ic_others;
    }

    // The icon is set on every call because a recycled row may still show the icon of its previous
    // label.
    holder.iconImage.setImageDrawable(mResources.getDrawable(iconResId));
    // Every row hides its badge, including recycled rows.
    holder.badgeImage.setVisibility(View.GONE);

    return convertView;
  }

  /**
   * Fields are filled by ButterKnife from the row view passed in.
   */
  static class ViewHolder {
    @BindView(R.id.icon_image) ImageView iconImage;
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.badge_image) ImageView badgeImage;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
