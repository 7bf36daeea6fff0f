/*
 * Abstract RecyclerView holder; subclasses must supply containerView, since it implements
 * LayoutContainer.
 */
package com.lanlador.sun.android.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer
