package com.bramerel.edit.lthree.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lock.screen.start.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    // The tv_hour and tv_minute ids map to the fields hour and minute; the other ids match their
    // field names.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hour'", TextView.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'minute'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
