package com.zaldator.web.ec;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean
    implements JqGridModel, Serializable {

    // Each site method links its call site once, caches it by slot, and then invokes it.
    private static StringBuffer site$147(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(148);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                148,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(148, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$148(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(149);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                149,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(149, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static String site$149() {
          var linked = Linkage$.cells.get(150);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                150,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1r99elh", AppListBean.type$10()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(150, null, e);
            }
          }
          try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$150(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(151);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                151,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(151, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$151(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(152);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                152,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(152, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$152(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(153);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                153,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(153, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static String site$153() {
          var linked = Linkage$.cells.get(154);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                154,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1c8jdq7", AppListBean.type$10()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(154, null, e);
            }
          }
          try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$154(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(155);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                155,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(155, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$155(Object receiver, int argument) {
          var linked = Linkage$.cells.get(156);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                156,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-1746ha8", AppListBean.type$25()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(156, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static MethodType type$25() {
          final Class<?>[] types = {Object.class, int.class};
          return MethodType.methodType(StringBuffer.class, types);
        }
    
    private static StringBuffer site$156(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(157);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                157,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(157, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static int site$157(Object receiver) {
          var linked = Linkage$.cells.get(158);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                158,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "e59elt", AppListBean.type$5()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(158, null, e);
            }
          }
          try {
            return (int) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static Runtime site$158() {
          var linked = Linkage$.cells.get(159);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                159,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(159, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static MethodType type$26() {
          final Class<?>[] types = {};
          return MethodType.methodType(Runtime.class, types);
        }
    
    private static StringBuffer site$159(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(160);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                160,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(160, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$160(Object receiver, double argument) {
          var linked = Linkage$.cells.get(161);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                161,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-d80hae", AppListBean.type$27()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(161, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static MethodType type$27() {
          final Class<?>[] types = {Object.class, double.class};
          return MethodType.methodType(StringBuffer.class, types);
        }
    
    private static StringBuffer site$161(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(162);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                162,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(162, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static double site$162() {
          var linked = Linkage$.cells.get(163);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                163,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "pdpeln", AppListBean.type$28()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(163, null, e);
            }
          }
          try {
            return (double) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static MethodType type$28() {
          final Class<?>[] types = {};
          return MethodType.methodType(double.class, types);
        }
    
    private static StringBuffer site$163(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(164);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                164,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(164, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$164(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(165);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                165,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(165, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$165(Object receiver, long argument) {
          var linked = Linkage$.cells.get(166);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                166,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1kphem4", AppListBean.type$29()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(166, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static MethodType type$29() {
          final Class<?>[] types = {Object.class, long.class};
          return MethodType.methodType(StringBuffer.class, types);
        }
    
    private static StringBuffer site$166(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(167);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                167,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(167, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static long site$167(Object receiver) {
          var linked = Linkage$.cells.get(168);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                168,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-1ueuha7", AppListBean.type$30()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(168, null, e);
            }
          }
          try {
            return (long) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static MethodType type$30() {
          final Class<?>[] types = {Object.class};
          return MethodType.methodType(long.class, types);
        }
    
    private static Runtime site$168() {
          var linked = Linkage$.cells.get(169);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                169,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(169, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$169(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(170);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                170,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(170, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$170(Object receiver, long argument) {
          var linked = Linkage$.cells.get(171);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                171,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1kphem4", AppListBean.type$29()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(171, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$171(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(172);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                172,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(172, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static long site$172(Object receiver) {
          var linked = Linkage$.cells.get(173);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                173,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-14d8h9t", AppListBean.type$30()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(173, null, e);
            }
          }
          try {
            return (long) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static Runtime site$173() {
          var linked = Linkage$.cells.get(174);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                174,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(174, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$174(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(175);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                175,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(175, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$175(Object receiver, long argument) {
          var linked = Linkage$.cells.get(176);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                176,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1kphem4", AppListBean.type$29()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(176, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$176(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(177);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                177,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(177, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static long site$177(Object receiver) {
          var linked = Linkage$.cells.get(178);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                178,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-12ncha2", AppListBean.type$30()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(178, null, e);
            }
          }
          try {
            return (long) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static Runtime site$178() {
          var linked = Linkage$.cells.get(179);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                179,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(179, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static StringBuffer site$179(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(180);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                180,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(180, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static Object site$180() {
          var linked = Linkage$.cells.get(181);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                181,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-1bf0h9r", AppListBean.type$31()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(181, null, e);
            }
          }
          try {
            return (Object) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    private static MethodType type$31() {
          final Class<?>[] types = {};
          return MethodType.methodType(Object.class, types);
        }
    
    private static StringBuffer site$181(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(182);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                182,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(182, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    }
