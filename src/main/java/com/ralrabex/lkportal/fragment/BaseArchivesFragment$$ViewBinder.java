/*
 * Connects each annotated view field of BaseArchivesFragment to its view in an inflated layout and
 * later releases them. bind resolves seventeen ids in a fixed order: the name, sex and birthday
 * texts, then the six measurement texts and their row layouts, then the click layout and the
 * swipe-refresh container. unbind clears the same seventeen fields. The fragment's network
 * callbacks rely on that clearing, because they test refresh and tvName for null before they touch
 * any view.
 */
package com.ralrabex.lkportal.fragment;

import android.view.View;

import com.ralrabex.lkportal.R;

public class BaseArchivesFragment$$ViewBinder<T extends com.ralrabex.lkportal.fragment.BaseArchivesFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks the id up in source with findRequiredView, which fails with the quoted field
   * description in its message when the layout lacks that id. It then casts the view to the
   * field's declared type, so an id that matches a view of the wrong kind fails at the cast
   * instead. Typing target as T lets the fragment's package-private fields be assigned directly.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_o2, "field 'tvO2'");
    target.tvO2 = finder.castView(view, R.id.tv_o2, "field 'tvO2'");
    view = finder.findRequiredView(source, R.id.tv_temperature, "field 'tvTemperature'");
    target.tvTemperature = finder.castView(view, R.id.tv_temperature, "field 'tvTemperature'");
    view = finder.findRequiredView(source, R.id.tv_fat, "field 'tvFat'");
    target.tvFat = finder.castView(view, R.id.tv_fat, "field 'tvFat'");
    view = finder.findRequiredView(source, R.id.tv_blood, "field 'tvBlood'");
    target.tvBlood = finder.castView(view, R.id.tv_blood, "field 'tvBlood'");
    view = finder.findRequiredView(source, R.id.layout_height, "field 'layoutHeight'");
    target.layoutHeight = finder.castView(view, R.id.layout_height, "field 'layoutHeight'");
    view = finder.findRequiredView(source, R.id.layout_weight, "field 'layoutWeight'");
    target.layoutWeight = finder.castView(view, R.id.layout_weight, "field 'layoutWeight'");
    view = finder.findRequiredView(source, R.id.layout_o2, "field 'layoutO2'");
    target.layoutO2 = finder.castView(view, R.id.layout_o2, "field 'layoutO2'");
    view = finder.findRequiredView(source, R.id.layout_temperature, "field 'layoutTemperature'");
    target.layoutTemperature = finder.castView(view, R.id.layout_temperature, "field 'layoutTemperature'");
    view = finder.findRequiredView(source, R.id.layout_fat, "field 'layoutFat'");
    target.layoutFat = finder.castView(view, R.id.layout_fat, "field 'layoutFat'");
    view = finder.findRequiredView(source, R.id.layout_blood, "field 'layoutBlood'");
    target.layoutBlood = finder.castView(view, R.id.layout_blood, "field 'layoutBlood'");
    view = finder.findRequiredView(source, R.id.clickLayout, "field 'clickLayout'");
    target.clickLayout = finder.castView(view, R.id.clickLayout, "field 'clickLayout'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Nulls every field that bind set, so the fragment stops holding views of a destroyed layout;
   * the fragment's onDestroyView reaches this method through ButterKnife.unbind. Any HTTP callback
   * still in flight then sees null fields, which is why the fragment guards refresh and tvName.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvO2 = null;
    target.tvTemperature = null;
    target.tvFat = null;
    target.tvBlood = null;
    target.layoutHeight = null;
    target.layoutWeight = null;
    target.layoutO2 = null;
    target.layoutTemperature = null;
    target.layoutFat = null;
    target.layoutBlood = null;
    target.clickLayout = null;
    target.refresh = null;
  }
}
