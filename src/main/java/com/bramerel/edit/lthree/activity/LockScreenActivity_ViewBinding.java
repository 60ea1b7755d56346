package com.bramerel.edit.lthree.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lock.screen.start.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    // The tv_hour, tv_minute, tv2 and tv3 ids map to the fields hour, minute, date and weekday; rv
    // matches its field name.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'hour'", TextView.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'minute'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'date'", TextView.class);
    target.weekday = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'weekday'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
