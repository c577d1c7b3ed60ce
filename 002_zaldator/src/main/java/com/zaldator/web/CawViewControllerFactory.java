/*
 * Creates view controllers from the view data the request stores in the faces context. Frame,
 * dialog and alert views get this package's controllers; any other or null type goes to the
 * wrapped factory. Frame controllers come from the menu's configured class by reflection, or from
 * a default implementation if that fails. Extension classes then wrap the controller one inside
 * another, and listeners from the menu and extensions are added to the result.
 */
package com.zaldator.web;

import com.zaldator.bean.view.AlertViewController;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogControllerImpl;
import com.zaldator.bean.view.DialogData;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.FrameControllerImpl;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleControllerImpl;
import com.zaldator.bean.view.ModuleData;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.app.ViewExtension;
import com.zaldator.core.share.app.ViewType;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.logging.CawLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public class CawViewControllerFactory extends ViewControllerFactory {
	
	private ViewControllerFactory wrapped;
	
	public CawViewControllerFactory(ViewControllerFactory wrapped) {
		this.wrapped = wrapped;
	}
	
	@Override
	public ViewControllerFactory getWrapped() {
		return wrapped;
	}


	@Override
	public ViewController createViewController(FacesContext context, UIViewRoot root) {
		// getType is called on the context's viewData without a null check, so it must be set
		// before any controller is made.
		ViewData viewData = (ViewData)context.getAttributes().get("com.zaldator.web.viewData");
		ViewController controller = null;
		ViewType type = viewData.getType();
		if(type != null) {
			String extensionCode = viewData.getExtensionCode();
			switch(type) {
			case frame :
				controller = createFrameController(viewData);
				break;
			case dialog :
				controller = new DialogControllerImpl((DialogData)viewData);
				// Dialogs get extension wrappers and extension listeners, but no menu listeners.
				controller=assignExtensionAndListener(controller, DialogController.class, extensionCode, null);
				break;
			case alertView:
				controller = new AlertViewController(viewData);
				break;
			default :	
					break;
			} 
		}
		if(controller != null) return controller;
		return getWrapped().createViewController(context, root);
	}
	
	/**
	 * The target type is ModuleController when the frame has a module, else FrameController. A
	 * configured class must be assignable to that type or it is ignored.
	 */
	@SuppressWarnings("unchecked")
	private ViewController createFrameController(ViewData viewData) {
		//get class of controller
		Class<? extends ViewController> targetClass = FrameController.class;
		if(!StringLib.isEmpty(((FrameData)viewData).getModule())) {
			targetClass = ModuleController.class;
		}
		
		ViewController controller = null;
		MenuItemConfig menuConfig = ((FrameData)viewData).getMenuConfig();
		String extensionCode = viewData.getExtensionCode();
		Class<?> controllerClass = menuConfig.getControllerClass();
		if(controllerClass != null && targetClass.isAssignableFrom(controllerClass)) {
			try {
				//new controllerClass(ViewData)
				Constructor constructor = findConstructor(controllerClass, viewData.getClass());
				if(constructor != null)
					controller =  (ViewController)constructor.newInstance(viewData);
				else {
					//new controllerClass(MenuItemConfig)
					constructor = findConstructor(controllerClass, MenuItemConfig.class);
					if(constructor != null)
						controller = (ViewController)constructor.newInstance(menuConfig);
					else {
						//new controllerClass(String code, String module)
						constructor = findConstructor(controllerClass, String.class,String.class);
						if(constructor != null)
							controller = (ViewController)constructor.newInstance(menuConfig.getCode(),menuConfig.getModule());
						else {
							//new controllerClass(String)
							constructor = findConstructor(controllerClass, String.class);
							if (constructor != null)
								controller = (ViewController) constructor.newInstance(menuConfig.getCode());
							else {
								//new controllerClass()
								constructor = findConstructor(controllerClass);
								if (constructor != null)
									controller = (ViewController) constructor.newInstance();
							}
						}
					}
				}
			}catch(Exception e) {
			}
		}
		if(controller == null) {
			if(targetClass.equals(ModuleController.class)) {
				controller = new ModuleControllerImpl((ModuleData)viewData);
			}else
				controller = new FrameControllerImpl((FrameData)viewData);
		}
		controller=assignExtensionAndListener(controller, targetClass, extensionCode, menuConfig.getListenerClass());
		return controller;
	}


	/**
	 * Looks up public constructors only and returns null when none matches the given parameter
	 * types.
	 */
	private static Constructor<?> findConstructor(Class<?> clazz, Class<?>... parameterTypes) {
		try {
			return clazz.getConstructor(parameterTypes);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Menu listener classes are collected first, then each cached extension for the code adds
	 * controller wrappers and listeners. Every wrapper takes the current controller, so extensions
	 * A then B yield B(A(base)).
	 */
	private ViewController assignExtensionAndListener(ViewController controller,Class<? extends ViewController>targetClass, String extensionCode, List<Class<?>>listenerClass) {
		List<ViewListener> listeners = new ArrayList<>();
		List<Class<?>> classes = listenerClass;
		if(classes != null && !classes.isEmpty()) {
			for(Class<?> clazz : classes) {
				// A listener class needs an accessible no-arg constructor; classes that fail to
				// instantiate are logged and skipped.
				if(clazz != null && ViewListener.class.isAssignableFrom(clazz)) {
					try {
						ViewListener listener = (ViewListener)clazz.newInstance();
						if(listener != null) {
							listeners.add(listener);
						}
					} catch (InstantiationException e) {
						CawLog.logException(e);
					} catch (IllegalAccessException e) {
						CawLog.logException(e);
					}
				}
			}
		}
		if(extensionCode != null) {
			List<ViewExtension> extensions = (List<ViewExtension>)CawCache.getObject("extensionCache", extensionCode);
			if(extensions != null && extensions.size() > 0) {
				for(ViewExtension extension : extensions) {
					classes = extension.getControllerClass();
					if(classes != null && classes.size() > 0) {
						for(Class<?> clazz : classes) {
							if(clazz != null && targetClass.isAssignableFrom(clazz)) {
								try {
									// The wrapper constructor's single parameter must be exactly
									// the target type, e.g. FrameController; other signatures are
									// logged and skipped.
									Constructor constructor = clazz.getConstructor(targetClass);
									if(constructor != null)
										controller = (ViewController) constructor.newInstance(controller);
								} catch (NoSuchMethodException e) {
									CawLog.logException(e);
								} catch (SecurityException e) {
									CawLog.logException(e);
								} catch (InstantiationException e) {
									CawLog.logException(e);
								} catch (IllegalAccessException e) {
									CawLog.logException(e);
								} catch (IllegalArgumentException e) {
									CawLog.logException(e);
								} catch (InvocationTargetException e) {
									CawLog.logException(e);
								}
							}
						}	
					}
					classes = extension.getListenerClass();
					if(classes != null && !classes.isEmpty()) {
						for(Class<?> clazz : classes) {
							if(clazz != null && ViewListener.class.isAssignableFrom(clazz)) {
								try {
									ViewListener listener = (ViewListener)clazz.newInstance();
									if(listener != null) {
										listeners.add(listener);
									}
								} catch (InstantiationException e) {
									CawLog.logException(e);
								} catch (IllegalAccessException e) {
									CawLog.logException(e);
								}
							}
						}
					}
				}
			}
		}
		// Listeners are attached to the outermost wrapper, after all wrapping is done.
		for(ViewListener listener : listeners) {
			controller.addViewListener(listener);
		}
		return controller;
	}



}
