/*
 * Same start-up order as BaseActivity, but run from onViewCreated so the view already exists: the
 * view model is created when providerVMClass gives a class, then initView, initData and start run.
 * Dialogs and alpha go through the functions in BaseActivity's file.
 */
package com.lordera.timi.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lordera.timi.utils.toast

/**
 * Inflates layoutId, creates the view model of providerVMClass, then runs initView (the view
 * exists by then), initData and start.
 */
abstract class BaseViewModelFragment<VM : ViewModel> : Fragment() {

    val TAG: String = javaClass.simpleName
    var mViewModel: VM? = null
    private var loading: Dialog? = null

    abstract fun layoutId(): Int
    abstract fun providerVMClass(): Class<VM>?
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) ties the model to this fragment's store; a null class leaves
        // mViewModel null.
        providerVMClass()?.let { mViewModel = ViewModelProvider(this).get(it) }
        initView()
        initData()
        start()
    }

    fun bgAlpha(f: Float) {
        bgAlpha(activity, f)
    }

    fun showLoading(activity: Activity?) {
        // With no activity nothing shows; BaseActivity instead falls back to itself.
        loading = showLoadingDialog(activity ?: return, loading)
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    fun showToastSuccess(activity: Activity?, text: String) {
        activity?.toast(text)
    }

    fun showToastFailure(activity: Activity?, text: String) {
        activity?.toast(text)
    }
}
