/*
 * Keeps a back stack of forms and shows one at a time in a ViewFlipper. show and back do not
 * change state directly; they queue tasks on the main-thread queue, which run in the order queued.
 * The lifecycle and stack updates run first (onStop, push or pop, onCreate or onRestart), then the
 * view swap with animations. The current form is the stack top unless it is marked noHistory, in
 * which case it is shown but never pushed. Subclasses supply the four animations.
 */
package com.alipay.wireless.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.alipay.wireless.task.TaskProcessor;
import com.alipay.wireless.task.TaskQueueMain;
import com.alipay.wireless.widget.ViewFlipperCustom;

import java.util.Stack;

/**
 * 表单管理器
 *
 */
public abstract class FormManager<T extends Form> {
    // 表单显示器
    private IFormShow formShow;
    // 当前表单
    private Form currentForm;
    // 缓存表单
    private Stack<Form> formStack;
    // 多视图管理器
    private ViewFlipper container = null;

    /**
     * 构造函数
     *
     * @param formShow 表单显示器
     */
    protected FormManager(IFormShow formShow) {
        this.formShow = formShow;
        this.formStack = new Stack<Form>();
        // The flipper fills its parent, and callers attach it through getContainer.
        this.container = new ViewFlipperCustom(formShow.getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        this.container.setLayoutParams(params);
    }

    /**
     * 获取formShow实现
     *
     * @return
     */
    public final IFormShow getFormShow() {
        return this.formShow;
    }

    /**
     * 获取当前上下文
     *
     * @return
     */
    protected final Activity getContext() {
        return this.formShow.getActivity();
    }

    /**
     * 获取容器
     *
     * @return
     */
    public final View getContainer() {
        return this.container;
    }

    /**
     * 获取当前的表单
     *
     * @return
     */
    public final T getCurrentForm() {
        return this.currentForm == null ? null : (T) this.currentForm;
    }

    /**
     * 获取堆栈深度
     *
     * @return
     */
    public final int size() {
        // A noHistory current form is not on the stack, so it is counted separately. For example,
        // two stacked forms plus a noHistory current form gives 3.
        int size = this.formStack.size();
        if (this.currentForm != null && this.currentForm.isNoHistory()) {
            size++;
        }
        return size;
    }

    /**
     * 转跳到新的表单
     *
     * @param form 目标表单
     */
    protected final void show(final Form form) {
        // The lock only orders the enqueuing; the work itself runs later on the main thread.
        synchronized (this) {
            // 生命周期回调
            this.onShow(form);
            TaskQueueMain.getInstance().addTask(new TaskProcessor() {
                @Override
                protected void doProcess(ITaskCallback callback) {
                    int count = FormManager.this.container.getChildCount();
                    // By this point onCreate has already run for this form.
                    FormManager.this.container.addView(form.getView());
                    // When a view already exists (count 1), the new view lands at index 1. Index 0
                    // animates out and index 1 animates in.
                    if (count != 0) {
                        View view = FormManager.this.container.getChildAt(0);
                        if (view != null) {
                            view.setAnimation(FormManager.this.getNewFormOutAnimation());
                        }
                        view = FormManager.this.container.getChildAt(1);
                        if (view != null) {
                            view.setAnimation(FormManager.this.getNewFormInAnimation());
                        }
                    }
                    // With count 1, index 1 is displayed, then index 0 is removed, leaving the new
                    // view alone at index 0. With count 0 the new view is simply displayed.
                    FormManager.this.container.setDisplayedChild(count);
                    if (count != 0) {
                        FormManager.this.container.removeViewAt(0);
                    }
                    // currentForm is set only here, after the swap, so the onShow task queued
                    // earlier still saw the old form.
                    FormManager.this.currentForm = form;
                }
            });
        }
    }

    /**
     * 返回按钮
     */
    public final void back() {
        synchronized (this) {
            synchronized (this) {
                // 生命周期回调
                this.onBack();
                TaskQueueMain.getInstance().addTask(new TaskProcessor() {
                    @Override
                    protected void doProcess(ITaskCallback callback) {
                        // The stack is empty, so there is nothing left to show.
                        if (FormManager.this.currentForm == null) {
                            FormManager.this.container.removeAllViews();
                        } else {
                            // The returning form's view goes in front at index 0 and the leaving
                            // one shifts to index 1. showPrevious then displays index 0, and the
                            // old view is removed.
                            FormManager.this.container.addView(FormManager.this.currentForm.getView(), 0);
                            // 历史动画
                            View view = FormManager.this.container.getChildAt(0);
                            if (view != null) {
                                view.setAnimation(FormManager.this.getHistoryOutAnimation());
                            }
                            view = FormManager.this.container.getChildAt(1);
                            if (view != null) {
                                view.setAnimation(FormManager.this.getHistoryInAnimation());
                            }
                            FormManager.this.container.showPrevious();
                            FormManager.this.container.removeViewAt(1);
                        }
                    }
                });
            }
        }
    }

    /**
     * 捕捉Key事件(true:表示继续处理,false:表示不需要其他的窗体再处理)
     *
     * @param homeForms 主界面类名
     * @param doubleExit 是否需要做双击退出的力处理
     *
     * @return true:表示系统可以继续处理,false:表示不需要其他的窗体再处理
     */
    public boolean onKeyBack(Class<?>[] homeForms, boolean doubleExit) {
        // The size check is made now, but the pop happens later on the main thread, so the return
        // value reflects the stack before this back. For example, two forms gives true and one
        // gives false.
        if (this.formStack.size() > 0) {
            this.back();
        }
        return this.formStack.size() > 1;
    }

    /**
     * recover
     *
     */
    public final void onRecover() {
        // After this call the manager has no container or stack, and show, back and the other
        // methods rely on both.
        this.container = null;
        this.formStack = null;
    }

    /**
     * 销毁表单
     *
     */
    public final void onDestory() {
        // Views are removed first. Each form is then popped, stopped and destroyed, and an
        // exception from one form does not stop the rest.
        this.container.removeAllViews();
        while (this.formStack.size() > 0) {
            Form form = this.formStack.pop();
            try {
                this.container.removeView(form.getView());
                form.onStop();
                form.onDestroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 移除form
     *
     * @param obj 待移除的form
     */
    public final void removeForm(T obj) {
        // Only forms on the stack are affected. The form gets onDestroy without onStop, and any
        // exception is ignored.
        try {
            if (this.formStack.contains(obj)) {
                this.formStack.removeElement(obj);
                this.container.removeView(obj.getView());
                obj.onDestroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 触发显示相应的方法
     *
     * @param form : 转跳的From对象
     */
    private final void onShow(final Form form) {
        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                // This runs before the view task in show sets currentForm, so it is still the form
                // being replaced.
                T oldForm = FormManager.this.getCurrentForm();
                if (oldForm != null) {
                    oldForm.onStop();
                }
                // A noHistory form is shown but never pushed, so back returns to the form below
                // it.
                if (!form.isNoHistory()) {
                    FormManager.this.formStack.add(form);
                }
            }

        });
        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                form.onCreate();
            }

        });
    }

    /**
     * 触发back的方法
     *
     */
    private final void onBack() {
        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                if (FormManager.this.currentForm != null) {
                    // A noHistory current form was never pushed, so only pushed forms are popped.
                    if (!FormManager.this.currentForm.isNoHistory()) {
                        FormManager.this.formStack.pop();
                    }
                    FormManager.this.currentForm.onStop();
                    FormManager.this.currentForm.onDestroy();
                }
                // The new current form is the stack top, or null when the stack is empty.
                if (FormManager.this.formStack.size() > 0) {
                    FormManager.this.currentForm = FormManager.this.formStack.peek();
                } else {
                    FormManager.this.currentForm = null;
                }
            }

        });
        TaskQueueMain.getInstance().addTask(new TaskProcessor() {
            @Override
            protected void doProcess(ITaskCallback callback) {
                // This runs after the task above, so it is the form now being returned to.
                T oldForm = FormManager.this.getCurrentForm();
                if (oldForm != null) {
                    oldForm.onRestart();
                }
            }

        });
    }

    // ==============================================================
    // 动画
    // ==============================================================

    /**
     * 获取新表单的入场动画
     */
    protected abstract Animation getNewFormInAnimation();

    /**
     * 获取新表单的出场动画
     */
    protected abstract Animation getNewFormOutAnimation();

    /**
     * 获取历史的入场动画
     */
    protected abstract Animation getHistoryInAnimation();

    /**
     * 获取历史的出场动画
     */
    protected abstract Animation getHistoryOutAnimation();

}
