/*
 * Stand-in for the Weex SDK (com.taobao.weex): the engine's registry of modules and components by JS name.
 * There is no JS engine: com.taobao.weex.bridge.JSBridge plays the page's calls against this registry.
 */
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new ConcurrentHashMap<>();
    /** one shared instance per module registered as global */
    private static final Map<String, WXModule> globalModules = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> globalNames = new ConcurrentHashMap<>();

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setImgLoaderAdapter(config == null ? null : config.imgAdapter);
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        registerModule(moduleName, moduleClass, false);
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass, boolean global)
            throws WXException {
        check(moduleName, moduleClass);
        modules.put(moduleName, moduleClass);
        globalNames.put(moduleName, global);
        globalModules.remove(moduleName);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        check(type, componentClass);
        components.put(type, componentClass);
    }

    /** restarts the (absent) JS framework: global modules are made afresh on their next call */
    public static void reload() {
        globalModules.clear();
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return type == null ? null : components.get(type);
    }

    /** the module named so for that instance (a global module is shared), created on first use; null if unknown */
    static synchronized WXModule getModule(WXSDKInstance instance, String name, Map<String, WXModule> own) {
        Class<? extends WXModule> moduleClass = name == null ? null : modules.get(name);
        if (moduleClass == null) {
            return null;
        }
        boolean global = Boolean.TRUE.equals(globalNames.get(name));
        Map<String, WXModule> holder = global ? globalModules : own;
        WXModule module = holder.get(name);
        if (module == null) {
            try {
                module = moduleClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create module " + name, e);
            }
            holder.put(name, module);
        }
        module.mWXSDKInstance = instance;
        return module;
    }

    private static void check(String name, Class<?> cls) throws WXException {
        if (TextUtils.isEmpty(name) || cls == null) {
            throw new WXException("invalid registration: " + name + " -> " + cls);
        }
        if (Modifier.isAbstract(cls.getModifiers())) {
            throw new WXException(name + ": " + cls.getName() + " is abstract");
        }
    }
}
