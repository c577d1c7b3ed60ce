package com.zaldator.core.server.cluster;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.logging.CawLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Ehcache;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;

/**
 * Tells the web nodes of a cluster that shared data changed. This node applies message changes
 * itself (its message caches are emptied and reload); a "jsfCache" event ({"cacheName", "cacheKey"})
 * is sent to the other nodes, listed in the setting "caw.cluster.nodes" (their web addresses,
 * separated by ","), as DELETE rfws/jsfCache/removeCache, with the shared cluster key
 * ("caw.ws.glAccessToken", which AccessFilter accepts in the month its "_yyyyMM" end names). With
 * no nodes listed the node runs alone.
 */
public class CawClusterLib {

    /**
     * Message events empty this node's message caches. Only "jsfCache" goes on to the other nodes.
     * Every other event ends after the clearing below.
     */
    public static void callClusterEvent(String event, String data) {
        // These two events are handled only here: both message caches are emptied and nothing is
        // sent to other nodes.
        if ("updateMess".equals(event) || "udfMessDsHandler".equals(event)) {
            clear("messCache");
            clear("messInfoCache");
        }
        if (!"jsfCache".equals(event)) {
            return;
        }
        String clusterKey = CawLib.getConfig("caw.ws.glAccessToken");
        List<String> nodes = new ArrayList<>();
        StringLib.split(nodes, CawLib.getConfig("caw.cluster.nodes"), ",");
        // With no nodes or no cluster key, nothing is sent.
        if (nodes.isEmpty() || StringLib.isEmpty(clusterKey)) {
            return;
        }
        JSONObject json = JSON.parseObject(data);
        for (String node : nodes) {
            // A node written as "n" or "n/" gives the same "n/rfws/jsfCache/removeCache?..."
            // address. Every value is encoded before it goes into the query.
            String url = (node.endsWith("/") ? node : node + "/") + "rfws/jsfCache/removeCache?cacheName="
                    + WsLib.encode(json.getString("cacheName")) + "&cacheKey=" + WsLib.encode(json.getString("cacheKey"))
                    + "&Authorization=" + WsLib.encode(clusterKey);
            // A node that refuses or cannot be reached is logged and the loop goes on to the next.
            // The event is sent once per node, with no retry.
            try {
                HttpResponse response = WsLib.callUriWs(new HttpDelete(url), true);
                if (!WsLib.isResponseOK(response)) {
                    CawLog.error("cluster node " + node + " refused the " + event + " event");
                }
            } catch (IOException e) {
                CawLog.error("cluster node " + node + " not reached: " + e);
            }
        }
    }

    /**
     * A cache name with no cache behind it is skipped.
     */
    private static void clear(String cacheName) {
        Ehcache cache = CawCache.getCache(cacheName);
        if (cache != null) {
            cache.removeAll();
        }
    }
}
