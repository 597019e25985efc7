/*
 * Stand-in for FlowingDrawer of the FlowingDrawer library (com.mxn.soul:flowingdrawer-core), which
 * no registry here serves: the drawer that layouts name; all of its work is in ElasticDrawer.
 */
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

public class FlowingDrawer extends ElasticDrawer {

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
