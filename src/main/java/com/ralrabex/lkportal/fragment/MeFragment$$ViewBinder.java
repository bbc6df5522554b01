/*
 * Attaches the views of MeFragment's layout to its fields and clears them again, as the
 * ButterKnife view binder for that fragment. bind looks up each id in source and assigns the cast
 * view to the matching field. The fields are package-private, which is why the binder lives in the
 * same package. unbind nulls the same eighteen fields so that the fragment stops holding the
 * destroyed view tree. Both methods must name the same fields, because a field that bind sets and
 * unbind skips keeps its old view after ButterKnife.unbind.
 */
package com.ralrabex.lkportal.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralrabex.lkportal.R;
import com.ralrabex.lkportal.view.CircleImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required. findRequiredView fails with the quoted field description when the id is
   * missing from source, and castView fails the same way when the view does not match the field's
   * declared type, so the layout and the fields must change together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and only the field assignments outlast this
    // call.
    View view;
    view = finder.findRequiredView(source, R.id.pay_order1, "field 'payOrder1'");
    target.payOrder1 = finder.castView(view, R.id.pay_order1, "field 'payOrder1'");
    view = finder.findRequiredView(source, R.id.pay_order2, "field 'payOrder2'");
    target.payOrder2 = finder.castView(view, R.id.pay_order2, "field 'payOrder2'");
    view = finder.findRequiredView(source, R.id.pay_order3, "field 'payOrder3'");
    target.payOrder3 = finder.castView(view, R.id.pay_order3, "field 'payOrder3'");
    view = finder.findRequiredView(source, R.id.pay_order4, "field 'payOrder4'");
    target.payOrder4 = finder.castView(view, R.id.pay_order4, "field 'payOrder4'");
    view = finder.findRequiredView(source, R.id.pay_order5, "field 'payOrder5'");
    target.payOrder5 = finder.castView(view, R.id.pay_order5, "field 'payOrder5'");
    // This is the header block whose background MeFragment switches between a drawable and a color
    // depending on login state.
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
    target.rlOrder = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    view = finder.findRequiredView(source, R.id.iv_no_pay_order1, "field 'iv_no_pay_order1'");
    target.iv_no_pay_order1 = finder.castView(view, R.id.iv_no_pay_order1, "field 'iv_no_pay_order1'");
    view = finder.findRequiredView(source, R.id.iv_no_pay_order2, "field 'iv_no_pay_order2'");
    target.iv_no_pay_order2 = finder.castView(view, R.id.iv_no_pay_order2, "field 'iv_no_pay_order2'");
    view = finder.findRequiredView(source, R.id.iv_no_pay_order3, "field 'iv_no_pay_order3'");
    target.iv_no_pay_order3 = finder.castView(view, R.id.iv_no_pay_order3, "field 'iv_no_pay_order3'");
    view = finder.findRequiredView(source, R.id.iv_no_pay_order4, "field 'iv_no_pay_order4'");
    target.iv_no_pay_order4 = finder.castView(view, R.id.iv_no_pay_order4, "field 'iv_no_pay_order4'");
    view = finder.findRequiredView(source, R.id.iv_no_pay_order5, "field 'iv_no_pay_order5'");
    target.iv_no_pay_order5 = finder.castView(view, R.id.iv_no_pay_order5, "field 'iv_no_pay_order5'");
    // These four rows are the menu entries that MeFragment registers as click targets.
    view = finder.findRequiredView(source, R.id.messageLayout, "field 'messageLayout'");
    target.messageLayout = finder.castView(view, R.id.messageLayout, "field 'messageLayout'");
    view = finder.findRequiredView(source, R.id.tieziLayout, "field 'tieziLayout'");
    target.tieziLayout = finder.castView(view, R.id.tieziLayout, "field 'tieziLayout'");
    view = finder.findRequiredView(source, R.id.settingsLayout, "field 'settingsLayout'");
    target.settingsLayout = finder.castView(view, R.id.settingsLayout, "field 'settingsLayout'");
    view = finder.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.shareLayout, "field 'shareLayout'");
  }

  /**
   * ButterKnife.unbind reaches this from MeFragment.onDestroyView. The null fields it leaves
   * behind are what the tvUser checks in MeFragment's HTTP callback and broadcast receiver test
   * for.
   */
  @Override public void unbind(T target) {
    target.payOrder1 = null;
    target.payOrder2 = null;
    target.payOrder3 = null;
    target.payOrder4 = null;
    target.payOrder5 = null;
    target.rlTop = null;
    target.ivAvatar = null;
    target.tvUser = null;
    target.rlOrder = null;
    target.iv_no_pay_order1 = null;
    target.iv_no_pay_order2 = null;
    target.iv_no_pay_order3 = null;
    target.iv_no_pay_order4 = null;
    target.iv_no_pay_order5 = null;
    target.messageLayout = null;
    target.tieziLayout = null;
    target.settingsLayout = null;
    target.shareLayout = null;
  }
}
