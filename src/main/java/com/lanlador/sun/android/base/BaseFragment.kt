/*
 * Base for fragments that give a layout id and two setup hooks, which run in a fixed order each
 * time the view is created.
 */
package com.lanlador.sun.android.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId; once the view exists, initObject and then setListener run, so both can
 * look views up.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObject()
        setListener()
    }

    abstract fun getLayoutId(): Int

    abstract fun initObject()

    abstract fun setListener()
}
