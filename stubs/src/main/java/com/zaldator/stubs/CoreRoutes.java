/*
 * Stand-in for the core server (see README.md, "stubs"): not the real server. The table of the
 * paths that it answers; the JAX-RS resource and the stand-in EJBs both go through it.
 */
package com.zaldator.stubs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.stubs.service.AlertService;
import com.zaldator.stubs.service.AutoGenCodeService;
import com.zaldator.stubs.service.CawGlobalService;
import com.zaldator.stubs.service.EngineService;
import com.zaldator.stubs.service.EntityService;
import com.zaldator.stubs.service.FileService;
import com.zaldator.stubs.service.FrameService;
import com.zaldator.stubs.service.LibService;
import com.zaldator.stubs.service.LoginService;
import com.zaldator.stubs.service.MessService;
import com.zaldator.stubs.service.OauthService;
import com.zaldator.stubs.service.RecordService;
import com.zaldator.stubs.service.RightService;
import com.zaldator.stubs.service.SearchService;
import com.zaldator.stubs.service.ServiceBase;
import com.zaldator.stubs.service.TableDataService;
import com.zaldator.stubs.service.UdfService;

/**
 * Maps a path (below the base URL, e.g. "entity/read/customer") to its handler: the longest route
 * that is the path itself or a leading part of it, first for the request's method ("PUT
 * entity/save"), then for any method. The segments after the route reach the handler through
 * {@link CoreRequest#seg(int)}.
 */
public final class CoreRoutes {

    /** Answers one route. */
    public interface Handler {
        CoreAnswer handle(CoreRequest req) throws Exception;
    }

    private static final Logger LOG = Logger.getLogger(CoreRoutes.class.getName());
    private static final CoreRoutes INSTANCE = new CoreRoutes();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Class<?>, ServiceBase> services = new HashMap<>();

    private CoreRoutes() {
        CoreStore store = CoreStore.get();
        for (ServiceBase service : new ServiceBase[] {new EntityService(store), new SearchService(store),
                new MessService(store), new LoginService(store), new TableDataService(store), new RightService(store),
                new AutoGenCodeService(store), new CawGlobalService(store), new OauthService(store), new RecordService(store),
                new AlertService(store), new FrameService(store), new FileService(store), new UdfService(store),
                new LibService(store), new EngineService(store)}) {
            service.register(this);
            services.put(service.getClass(), service);
        }
    }

    /** The service of that class, for the stand-in EJBs. */
    public <T extends ServiceBase> T service(Class<T> type) {
        return type.cast(services.get(type));
    }

    public static CoreRoutes get() {
        return INSTANCE;
    }

    /** Registers a route: "path" for any method or "METHOD path". */
    public void add(String route, Handler handler) {
        int space = route.indexOf(' ');
        String key = space < 0 ? normalize(route) : route.substring(0, space) + " " + normalize(route.substring(space + 1));
        routes.put(key, handler);
    }

    public CoreAnswer handle(CoreRequest req) {
        List<String> segs = Arrays.asList(req.getPath().split("/"));
        for (int n = segs.size(); n > 0; n--) {
            String prefix = String.join("/", segs.subList(0, n));
            Handler handler = routes.get(req.getMethod() + " " + prefix);
            if (handler == null) {
                handler = routes.get(prefix);
            }
            if (handler != null) {
                req.setRest(segs.subList(n, segs.size()));
                try {
                    CoreAnswer answer = handler.handle(req);
                    return answer == null ? CoreAnswer.ok() : answer;
                } catch (ServiceBase.Refused e) {
                    return e.getAnswer();
                } catch (Exception e) {
                    LOG.log(Level.WARNING, "stand-in core server failed on " + req.getPath(), e);
                    return CoreAnswer.error(500, CheckMsgLib.createExcepMsg(e, req.getPath()));
                }
            }
        }
        return CoreAnswer.notFound("The stand-in core server does not answer " + req.getPath());
    }

    /** Without leading, trailing and doubled slashes. */
    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String seg : (path == null ? "" : path).split("/")) {
            if (!seg.isEmpty()) {
                sb.append(sb.length() > 0 ? "/" : "").append(seg);
            }
        }
        return sb.toString();
    }
}
