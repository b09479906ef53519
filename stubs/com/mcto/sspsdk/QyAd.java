// Stand-in for the iQiyi ad SDK (an ad service, not rebuilt here): only the members that this
// project calls or overrides: what every stand-in ad shares. Its extras hold a fresh impression id
// and this stand-in's bid, always 100 fen; a placeholder view stands for the ad's creative.
package com.mcto.sspsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class QyAd {
    final Context context;
    final QyAdSlot slot;
    final Map<String, Object> extra = new HashMap<>();
    boolean valid = true;
    private View creative;

    QyAd(Context context, QyAdSlot slot) {
        this.context = context;
        this.slot = slot;
        extra.put("impressionId", UUID.randomUUID().toString());
        extra.put("price", "100");
    }

    public Map<String, Object> getAdExtra() {
        return extra;
    }

    public boolean isValid() {
        return valid;
    }

    public void destroy() {
        valid = false;
    }

    /** The ad's creative, made on first use: a tap on it runs click; once it is on screen it runs shown. */
    View creative(String word, int color, Runnable click, Runnable shown) {
        if (creative == null) {
            creative = placeholder(word, color);
            creative.setOnClickListener(v -> click.run());
            whenShown(creative, shown);
        }
        return creative;
    }

    TextView placeholder(String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Runs the action once the view is on screen: now, or when it is attached. */
    static void whenShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
