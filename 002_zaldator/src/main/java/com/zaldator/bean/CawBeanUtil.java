/*
 * Gives beans shared helpers: a lazily created thread pool for background tasks, shortcuts to the
 * current module's entity and main data, and registration of action parameter keys. It also
 * manages the status bar state kept as variables on the current ViewController. Most methods
 * accept a null controller and fall back to WebUtil.getViewController(), doing nothing if that is
 * also null. The status content variable holds null, one StatusObject or a collection of them.
 * addStatus, removeStatus and resetStatus edit it without repainting, while setStatus and
 * setStatusAlign also refresh "statusbar".
 */
package com.zaldator.bean;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.config.TextStatus;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.StatusObject;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CawBeanUtil {

  /**
   * One pool shared by every caller of submitTask; a cached pool reuses idle threads and creates
   * new ones when all are busy.
   */
  private static ExecutorService executor;

  /**
   * Synchronized so that two threads making the first call at the same time cannot each create a
   * pool.
   */
  private static synchronized void initExecutor() {
    if (executor == null) {
      executor = Executors.newCachedThreadPool();
    }
  }

  public static <T> Future<T> submitTask(Callable<T> task) {
    initExecutor();
    return executor.submit(task);
  }

  public static Future<?> submitTask(Runnable task) {
    initExecutor();
    return executor.submit(task);
  }

  /**
   * @deprecated
   *
   * Use {@link WebUtil#getViewController()} instead of this method
   */
  @Deprecated
  public static ViewController getViewController() {
    return WebUtil.getViewController();
  }

  public static SqlEntity getModuleEntity() {
    // The cast throws ClassCastException when the current view's controller is not a
    // ModuleController.
    ModuleController controller = (ModuleController) WebUtil.getViewController();
    return controller.getEntity();
  }

  public static SqlTable getMainData() {
    ModuleController controller = (ModuleController) WebUtil.getViewController();
    return controller.getEntity().getMainData();
  }

  /**
   * Stores one (key, type) pair per type in a set under the controller variable
   * "ModuleAction.Param.Keys". An empty key or no types makes this a no-op. SimpleEntry compares
   * by key and value, so repeating a pair adds nothing: key "id" with types A and B gives two
   * entries, and calling again with A still leaves two.
   */
  public static void addActionParamKey(String key, ModuleAction.ActionType... types) {
    if (StringLib.isEmpty(key)) {
      return;
    }
    if (types == null || types.length == 0) {
      return;
    }
    ViewController controller = WebUtil.getViewController();
    @SuppressWarnings("unchecked")
    HashSet<AbstractMap.SimpleEntry<String, ModuleAction.ActionType>> actionParamSeting = (HashSet<AbstractMap.SimpleEntry<String, ModuleAction.ActionType>>) controller
        .getVariable("ModuleAction.Param.Keys");
    // Created only on first use and stored at once, so later calls add to this same set instance.
    if (actionParamSeting == null) {
      actionParamSeting = new HashSet<>();
      controller.setVariable("ModuleAction.Param.Keys", actionParamSeting);
    }
    for (ModuleAction.ActionType type : types) {
      AbstractMap.SimpleEntry<String, ModuleAction.ActionType> entry = new AbstractMap.SimpleEntry<>(key, type);
      actionParamSeting.add(entry);
    }
  }

  /**
   * @deprecated
   *
   * Use {@link #setStatus(ViewController, StatusObject)} instead.
   */
  @Deprecated
  public static void setState(String content) {
    setState(null, content, null);
  }

  /**
   * @deprecated
   *
   * Use {@link #setStatus(ViewController, StatusObject)} instead.
   */
  @Deprecated
  public static void setState(String content, String align) {
    setState(null, content, align);
  }

  /**
   * @deprecated
   *
   * Use {@link #setStatus(ViewController, StatusObject)} instead.
   */
  @Deprecated
  public static void setState(ViewController controller, String content, String align) {
    if (controller == null) {
      controller = WebUtil.getViewController();
    }

    if (controller != null) {
      boolean needUpdate = false;

      if (content == null && controller.getVariable("stateContent") != null
          || content != null && !content.equals(controller.getVariable("stateContent"))) {
        controller.setVariable("statusContent", new TextStatus(content));
        needUpdate = true;
      }

      if (align == null && controller.getVariable("stateAlign") != null
          || align != null && !align.equals(controller.getVariable("stateAlign"))) {
        controller.setVariable("statusAlign", align);
        needUpdate = true;
      }

      // The status bar is refreshed only when one of the two checks above set needUpdate.
      if (needUpdate) {
        WebUtil.update("statusbar");
      }
    }
  }

  public static void setStatus(StatusObject status) {
    setStatus(null, status);
  }

  public static void setStatus(ViewController controller, StatusObject status) {
    if (controller == null) {
      controller = WebUtil.getViewController();
    }

    if (controller != null) {
      // Replaces whatever is stored, including a list built up by addStatus.
      controller.setVariable("statusContent", status);

      WebUtil.update("statusbar");
    }
  }

  public static void addStatus(StatusObject status) {
    addStatus(null, status);
  }

  public static void addStatus(ViewController controller, StatusObject status) {
    if (controller == null) {
      controller = WebUtil.getViewController();
    }

    if (controller != null) {
      // Starting from null, adding A stores A alone; adding B turns it into the list [A, B];
      // adding C appends, giving [A, B, C].
      Object statusContent = controller.getVariable("statusContent");

      if (statusContent == null) {
        controller.setVariable("statusContent", status);
      } else {
        if (!(statusContent instanceof Collection)) {
          List<StatusObject> statusList = new ArrayList<>();
          statusList.add((StatusObject) statusContent);
          // The new list is stored before the append below, so the list the controller holds is
          // the one that receives the status.
          controller.setVariable("statusContent", (Serializable) statusList);

          statusContent = statusList;
        }

        ((Collection) statusContent).add(status);
      }
    }
  }

  public static void removeStatus(StatusObject status) {
    removeStatus(null, status);
  }

  public static void removeStatus(ViewController controller, StatusObject status) {
    if (controller == null) {
      controller = WebUtil.getViewController();
    }

    if (controller != null) {
      Object statusContent = controller.getVariable("statusContent");

      if (statusContent != null) {
        // In a collection only the matching element is removed, and the value stays a collection
        // even when it becomes empty. A single stored value is cleared only when it equals the
        // given status.
        if (statusContent instanceof Collection) {
          ((Collection) statusContent).remove(status);
        } else {
          if (statusContent.equals(status)) {
            resetStatus(controller);
          }
        }
      }
    }
  }

  public static void resetStatus() {
    resetStatus(null);
  }

  public static void resetStatus(ViewController controller) {
    if (controller == null) {
      controller = WebUtil.getViewController();
    }

    if (controller != null) {
      // Back to null, so the next addStatus stores a single value again.
      controller.setVariable("statusContent", null);
    }
  }

  public static void setStatusAlign(String align) {
    setStatusAlign(null, align);
  }

  public static void setStatusAlign(ViewController controller, String align) {
    if (controller == null) {
      controller = WebUtil.getViewController();
    }

    if (controller != null) {
      controller.setVariable("statusAlign", align);
      WebUtil.update("statusbar");
    }
  }


}
