/*
 * Wraps ad content in a page whose first script defines the "mraid" and "sdkDeviceInfo" objects,
 * placed either inside the ad's own head or in a new page. The objects keep listeners per event
 * name, and the native setters store values and fire events to them.
 */
package com.ixmebex.sdk.core2;

/**
 * The page an ad runs in: its content with the "mraid" and "sdkDeviceInfo" objects that the
 * native side calls (setters, state and ready events, device events) and that the ad listens to.
 */
public class MraidHtmlBuilder {
    /**
     * fire works on a copy (slice) of the listener list, so a listener that removes itself does
     * not cause the next one to be skipped. fireReadyEvent moves the state from 'loading' to
     * 'default' only from 'loading', and setCurrentPosition also fires 'sizeChange' with the new
     * width and height.
     */
    static final String BRIDGE = "(function(){"
            + "function on(m,e,l){(m[e]=m[e]||[]).push(l);}"
            + "function fire(m,e,a){(m[e]||[]).slice().forEach(function(l){l.apply(null,a);});}"
            + "var ls={},st='loading',p={placementType:'inline',supports:{},viewable:false};"
            + "window.mraid={getVersion:function(){return '2.0';},"
            + "addEventListener:function(e,l){on(ls,e,l);},"
            + "removeEventListener:function(e,l){ls[e]=(ls[e]||[]).filter(function(x){return x!==l;});},"
            + "getState:function(){return st;},getPlacementType:function(){return p.placementType;},"
            + "isViewable:function(){return p.viewable;},supports:function(f){return !!p.supports[f];},"
            + "getScreenSize:function(){return p.screenSize;},getMaxSize:function(){return p.maxSize;},"
            + "getCurrentPosition:function(){return p.currentPosition;},getDefaultPosition:function(){return p.defaultPosition;},"
            + "open:function(u){location.href=u;},"
            + "setPlacementType:function(t){p.placementType=t;},setSupports:function(f,v){p.supports[f]=v;},"
            + "setScreenSize:function(w,h){p.screenSize={width:w,height:h};},"
            + "setMaxSize:function(w,h){p.maxSize={width:w,height:h};},"
            + "setCurrentPosition:function(x,y,w,h){p.currentPosition={x:x,y:y,width:w,height:h};fire(ls,'sizeChange',[w,h]);},"
            + "setDefaultPosition:function(x,y,w,h){p.defaultPosition={x:x,y:y,width:w,height:h};},"
            + "fireStateChangeEvent:function(s){st=s;fire(ls,'stateChange',[s]);},"
            + "fireReadyEvent:function(){if(st=='loading')st='default';fire(ls,'ready',[]);},"
            + "fireViewableChangeEvent:function(v){p.viewable=v;fire(ls,'viewableChange',[v]);}};"
            + "var ds={};window.sdkDeviceInfo={supports:{},setSupports:function(s){this.supports=s;},"
            + "addEventListener:function(e,l){on(ds,e,l);},fireEvent:function(e,d){fire(ds,e,[d]);}};"
            + "})();";

    /**
     * Uses the built-in BRIDGE script.
     */
    public static String buildHtml(String content) {
        return buildHtmlWithBridge(content, BRIDGE);
    }

    public static String buildHtmlWithBridge(String content, String jsBridgeScript) {
        String script = "<script type=\"text/javascript\">" + jsBridgeScript + "</script>";
        // String.replace puts the script after every "<head>"; a head written as "<HEAD>" or with
        // attributes does not match, and the content is wrapped in a new page instead.
        if (content != null && content.contains("<head>")) {
            return content.replace("<head>", "<head>" + script);
        }
        // The viewport meta sets the page width to the device width and turns off zoom, and the
        // body gets no margin or padding.
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"/>"
                + script + "</head><body style=\"margin:0;padding:0;\">" + content + "</body></html>";
    }
}
