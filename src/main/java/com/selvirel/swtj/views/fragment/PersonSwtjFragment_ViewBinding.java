/*
 * Butter Knife binding for PersonSwtjFragment. The constructor finds its RecyclerView by id and
 * throws if it is missing or of the wrong type. unbind nulls that field and throws if the bindings
 * were already cleared.
 */
package com.selvirel.swtj.views.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvirel.swtj.R;

public class PersonSwtjFragment_ViewBinding implements Unbinder {
  private PersonSwtjFragment target;

  @UiThread
  public PersonSwtjFragment_ViewBinding(PersonSwtjFragment target, View source) {
    this.target = target;

    // Required lookup: a layout without this id, or with a non-RecyclerView there, fails at bind
    // time instead of leaving the field null.
    target.mLayoutPersonContent = Utils.findRequiredViewAsType(source, R.id.layout_person_content, "field 'mLayoutPersonContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonSwtjFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutPersonContent = null;
  }
}
