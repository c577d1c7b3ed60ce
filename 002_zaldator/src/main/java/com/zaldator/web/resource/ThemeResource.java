package com.zaldator.web.resource;

import com.zaldator.CawClassLib;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.logging.CawLog;
import com.zaldator.web.cache.JsfCache;
import com.zaldator.web.theme.Theme;
import com.zaldator.web.theme.ThemeConfiguration;
import com.zaldator.web.theme.ThemeObject;
import com.zaldator.web.theme.ThemeStyle;
import com.sun.faces.application.ApplicationAssociate;
import com.sun.faces.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.ProjectStage;
import javax.faces.application.Resource;
import javax.faces.application.ResourceWrapper;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Wraps a CSS resource and serves it with theme tokens replaced, and with cache headers based on
 * the newer of the file time and the theme object's time.
 */
public class ThemeResource extends ResourceWrapper {

    private transient Map<String, String> responseHeaders;

    /**
     * <p>
     * See Section 3.1 of RFC 2616.
     * </p>
     */
    private static final String RFC1123_DATE_PATTERN =
          "EEE, dd MMM yyyy HH:mm:ss zzz";

    /**
     * <p>
     * See Section 3.1 of RFC 2616.
     * </p>
     */
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    private static final String IF_MODIFIED_SINCE = "If-Modified-Since";
    private static final String IF_NONE_MATCH = "If-None-Match";

    /**
     * Matches a line such as "set {name} = value"; group 1 is the token name and group 2 is its
     * value.
     */
    private static final Pattern setPattern = Pattern.compile("set\\s+\\{(\\S+)\\}\\s*=\\s*(.+)\\s*");

    private String themeKey;
    private transient ThemeObject themeObj;
    private transient ThemeConfiguration themeCfg;
    private transient Theme theme;
    private transient Map<String, String> tokenMap;
    private transient long lastModified = 0;
    private long customId = 0;
    // gets set by constructor
    Resource wrapped;
    
	/**
	 * Used for user-defined themes. The key is always "custom"; when the id is not positive or the
	 * cache has no entry, the "green" theme object is used instead.
	 */
	public ThemeResource(Resource themeResource, long customId) {
		
		
		wrapped = themeResource;
        themeKey = "custom";
        this.customId = customId;

        // read general configuration;
        themeCfg = ThemeConfiguration.getInstance();
      
        if (this.customId > 0) {
        	//theme user defined
        	themeObj = (ThemeObject)JsfCache.getCacheObject("com.zaldator.jsf.cache.theme", customId);
        } 
        if (themeObj == null) {
        	//color theme
        	theme = themeCfg.getTheme("green");
        	if (theme != null) {
                themeObj = theme.getThemeObj();
        	}
        }
        tokenMap = new HashMap<String, String>();
        if (themeKey != null) {
        	tokenMap.put("theme", themeKey.toString());
        }
	}
    
	/**
	 * A "custom" key takes the theme id from the current user's settings; any other key is looked
	 * up as a named theme. themeObj stays null if nothing is found.
	 */
	public ThemeResource(Resource themeResource, String key) {
		
		wrapped = themeResource;
        themeKey = key;

        // read general configuration;
        themeCfg = ThemeConfiguration.getInstance();
        if (key != null) {
        	if (key.equals("custom")) {
				UserDto userDto = CawContext.getUser();
				if (userDto != null) {
					UserSettingDto usd = UserLib.getSetting(userDto.getUid());
					if (usd != null) {
						customId = usd.getThemeId();
						if (customId > 0) {
				        	//theme user defined
				        	themeObj = (ThemeObject)JsfCache.getCacheObject("com.zaldator.jsf.cache.theme", customId);
				        } 
					}
				}
        	} else {
	        	//color theme
	        	theme = themeCfg.getTheme(key);
	        	if (theme != null) {
	                themeObj = theme.getThemeObj();
	        	}
        	}
        }
        tokenMap = new HashMap<String, String>();
        if (themeKey != null) {
        	tokenMap.put("theme", themeKey.toString());
        }
	}	
	
	public ThemeObject getThemeObj() {
		return themeObj;
	}

	public void setThemeObj(ThemeObject themeObj) {
		this.themeObj = themeObj;
	}
	
	public ThemeConfiguration getThemeCfg() {
		return themeCfg;
	}

	public void setThemeCfg(ThemeConfiguration themeCfg) {
		this.themeCfg = themeCfg;
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	/**
	 * Also updates the "theme" token so it stays in step with themeKey; a null key leaves the
	 * previous token in place.
	 */
	public void setThemeKey(String themeKey) {
		this.themeKey = themeKey;
        if (themeKey != null) {
        	tokenMap.put("theme", themeKey.toString());
        }
	}

    /**
     * @see javax.faces.application.ResourceWrapper#getWrapped()
     */
    public Resource getWrapped() {
        return wrapped;
    }

    /**
     * <p>
     * Determine if the current request is for a JSF resource.
     * </p>
     * @return whether or not the current request is for a resource
     */
    private boolean isResourceRequest() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        return ctx.getApplication().getResourceHandler().isResourceRequest(ctx);
    }
 
    // ---------------------------------------------- Methods from Resource

    /**
     * @see Resource#getRequestPath()
     */
    public String getRequestPath() {
        FacesContext context = FacesContext.getCurrentInstance();

        String uri;
        String facesServletMapping = Util.getFacesMapping(context);
        if (Util.isPrefixMapped(facesServletMapping)) {
            uri = facesServletMapping +
                  "/javax.faces.resource" +
                  '/'+ getResourceName();
        } else {
            uri = "/javax.faces.resource/" +
                  getResourceName() +
                  facesServletMapping;
        }

        // Add lib
        boolean queryStarted = false;
        if (null != getLibraryName()) {
            queryStarted = true;
            uri += "?ln=" + getLibraryName();
        }

        // Add parameters
        	if (queryStarted) {
        		uri += "&";
        	} else {
        		uri += "?";
        	}
        	// The theme and themeId parameters let ThemeResolver rebuild this resource from a
        	// plain request, because that request has no "theme/" prefix. themeKey must not be
        	// null here.
        	uri += "dynamic=css&theme="+themeKey.toString();
        	if (customId > 0) {
        		uri += "&themeId="+customId;
        	}

        uri = context.getApplication().getViewHandler().getResourceURL(context, uri);

        return uri;
    }
    
    /**
     * The value is cached after the first success; a failed lookup leaves it at 0, so the next
     * call tries again. The stream is opened only to check that the URL can be reached.
     */
    private long getLastModified() {
    	if (lastModified == 0) {
	        URL url = this.getURL();
	        InputStream in = null;
	        try {
	            URLConnection conn = CawClassLib.openConnection_url(url);
	            conn.setUseCaches(false);
	            conn.connect();
	            in = conn.getInputStream();
	            lastModified = Util.getLastModified(url);
	            if (themeObj != null) {
	            	// A theme edit must change the ETag and Last-Modified even when the CSS file
	            	// itself is unchanged.
	            	lastModified = Math.max(lastModified, themeObj.getLastModified());
	            }
	        } catch (IOException ioe) {
	            CawLog.log(Level.FINEST, "Closing stream", new Object[] { ioe });
	        } finally {
	        	if (in != null) {
		            try {
		                in.close();
		            } catch (IOException ioe) {
		                CawLog.log(Level.FINEST, "Closing stream", new Object[] { ioe } );
		            }
	        	}
	        }
    	}
        return lastModified;
    }


    // ---------------------------------------- Methods from AbstractResource

    /**
     * @see Resource#getInputStream()
     */
	public InputStream getInputStream() throws IOException {
    	
    	StringBuffer sb = new StringBuffer();
    	
    	// The leading timestamp comment makes the output change whenever the last-modified value
    	// changes.
    	sb.append("/*").append(new Date(getLastModified()).toString()).append("*/");
    	
        boolean development = FacesContext.getCurrentInstance().isProjectStage(ProjectStage.Development);
        ThemeStyle themeStyle = new ThemeStyle(true);
        themeStyle.setThemeCfg(themeCfg);
        themeStyle.setThemeObj(themeObj);
        themeStyle.setTheme(theme);
        themeStyle.setToken("theme", themeKey);
        
        boolean endSet = false;
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(super.getInputStream()))) {
            String lineText;
            while ((lineText = in.readLine()) != null) {
                
                // Blank lines and whole-line "//" comments are dropped from the output.
                if (lineText.trim().isEmpty() || lineText.trim().startsWith("//")) {
                	// new line or comment it.
                	continue;
                }
                
                // "set" lines are read only until the first other content line; any later "set"
                // line is emitted as ordinary CSS. A key that already has a value keeps it,
                // because the first definition wins. Matched "set" lines are left out of the
                // output.
                if (!endSet) {
                	// if set appear in the file, it always appear on top first line.
                	// It can only set once for a variable, the first one had set.
                	Matcher m = setPattern.matcher(lineText.trim());
                	if (m.matches()) {
                		String key = m.group(1);
                		if (themeStyle.getToken(key, false) != null) {
                			// had set, ignore it
                			continue;
                		}
                		String value = m.group(2);
                		m = ThemeStyle.tokenPattern.matcher(value);
                		if (m.matches()) {
                			themeStyle.setToken(key, themeStyle.calculate(m));
                		}else {
                			themeStyle.setToken(key, value);
                		}
                		// those line well be remove.
                		continue;
                	} else {
                		endSet = true;
                	}
                }
                
                // In development the line breaks are kept for readability; otherwise each line is
                // trimmed and the lines are joined, which reduces the size.
                if (development) {
                	sb.append('\n');
                } else {
                	lineText = lineText.trim();
                }
                
                Matcher m = ThemeStyle.tokenPattern.matcher(lineText);
                // Each token is replaced by its value from themeStyle; text after the last match
                // is added by appendTail.
                if (m.find()) {
                	do {
                		m.appendReplacement(sb, themeStyle.calculate(m));
                	} while (m.find());
                	m.appendTail(sb);
                }else {
                	sb.append(lineText.trim());
                }
                
                    
            }
        }

        return new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
    }
    
    /**
     * Writes the buffer in chunks of 1024 characters, for example 2500 characters become writes of
     * 1024, 1024 and 452. The file name includes the last-modified value, so each version gets its
     * own file.
     */
    private void updateTemplateFile(StringBuffer sb) {
    	String path = CawLib.getPath_Jboss() + File.separator + "themes";
    	if (FileLib.createFolder(path)) {
    		if (themeKey != null) {
    			path = CawLib.getPath_Jboss() + File.separator + "themes"+ File.separator + themeKey.toString();
    			if (FileLib.createFolder(path)) {
    				String fileName = getLibraryName().replace("/", ".")+"."+getLastModified()+"."+getResourceName().replace("/", ".");
    				File file = FileLib.createJavaFile(path + File.separator + fileName);
    				try {
    					try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
    						int length = sb.length();
    						int chunk = 1024;
    						char[] chars = new char[chunk];
    						for (int posStart=0; posStart<length; posStart+= chunk) {
    							int posEnd = Math.min(posStart + chunk, length);
    							sb.getChars(posStart, posEnd, chars, 0);  // Copy up to 1024 characters to chars buffer
    							writer.write(chars, 0, posEnd - posStart);  // Write the copied characters to file
    						}
    						writer.flush();
    					}
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    		}
    	}
    }


    /**
     * <p>
     * This implementation handles generation of the appropriate
     * caching headers that control the caching of this resource.
     * If the headers have not been modified, this method will
     * return <code>false</code>.  If this is the case, a 304 response
     * will be sent by the web container, including any additional
     * headers provided by {@link #getResponseHeaders()}.
     * </p>
     *
     * @see javax.faces.application.Resource#userAgentNeedsUpdate(javax.faces.context.FacesContext)
     */
    public boolean userAgentNeedsUpdate(FacesContext context) {

        Map<String,String> requestHeaders =
              context.getExternalContext().getRequestHeaderMap();

        // check the headers to see if we need to serve the resource or
        // let the client use their cached copy.
        // If we have an If-None-Match header, and it matches the server-side
        // resource, send a 304 response.
        if (requestHeaders.containsKey(IF_NONE_MATCH)) {
            String etag = requestHeaders.get(IF_NONE_MATCH);
            // A matching ETag means the client already has this version, so a 304 is sent before
            // the other checks run.
            if (getETag().equals(etag)) {
                return false;
            }
        }

        if (super.userAgentNeedsUpdate(context)) {
            return true;
        }

        if (themeObj != null && requestHeaders.containsKey(IF_MODIFIED_SINCE)) {
            long lastModifiedOfResource = themeObj.getLastModified();
            long lastModifiedHeader = getIfModifiedHeader(context.getExternalContext());
            // A theme time of 0 means it is unknown, so the application start time is compared
            // against the header instead.
            if (0 == lastModifiedOfResource) {
                long startupTime = ApplicationAssociate.getInstance(context.getExternalContext()).getTimeOfInstantiation();
                
                return (startupTime > lastModifiedHeader);
            } else {
                return (lastModifiedOfResource > lastModifiedHeader);
            }

        }

        return true;

    }
    /**
     * <p>
     * Obtain the date value from the If-Modified-Since request header.
     * </p>
     * @param extcontext the current
     * {@link javax.faces.context.ExternalContext}
     * @return the If-Modified-Since header date or -1 if this header is not
     * present
     */
    private long getIfModifiedHeader(ExternalContext extcontext) {

        Object request = extcontext.getRequest();
        if (request instanceof HttpServletRequest) {
            return ((HttpServletRequest) request).getDateHeader(IF_MODIFIED_SINCE);
        } else {
            SimpleDateFormat format =
                  new SimpleDateFormat(RFC1123_DATE_PATTERN, Locale.US);

            Date ifModifiedSinceDate = null;
            try {
                ifModifiedSinceDate = format.parse(extcontext.getRequestHeaderMap().get(IF_MODIFIED_SINCE));
                return ifModifiedSinceDate.getTime();
            } catch (ParseException ex) {
                CawLog.log(Level.WARNING, 
                      "jsf.application.resource.invalid_if_modified_since_header",
                      new Object[] {extcontext.getRequestHeaderMap().get(IF_MODIFIED_SINCE)});
                if (ex != null) { 
                    CawLog.log(Level.WARNING, "", new Object[] { ex });
                }
                return -1;
            }
        }
    }

    /**
     * <p>
     * Create an ETag string in the form W/"lastModifiedTime".
     * </p>
     * @return the ETag
     */
    private String getETag() {
    	return "W/\"" + getLastModified() + '"';
    }

    /**
     * <p>
     * This implementation defines caching headers that will instruct the
     * cache to revalidate its cache according to the resource last modified
     * date.  Note that the last modified date also takes the theme object
     * into account.
     * </p>
     *
     * @see javax.faces.application.Resource#getResponseHeaders()
     */
    public Map<String,String> getResponseHeaders() {
        if (isResourceRequest()) {
            // no need to synchronize, okay to create more
            // responseHeaders than necessary.
            if (responseHeaders == null) {
                // The map is sized for about six headers with a load factor of 1.0, so it does not
                // resize.
                responseHeaders = new HashMap<String, String>(6, 1.0f);
            }

            SimpleDateFormat format =
                  new SimpleDateFormat(RFC1123_DATE_PATTERN, Locale.US);
            format.setTimeZone(GMT);
            
            // Next header is HTTP 1.1
            if ("custom".equals(themeKey)) {
            	responseHeaders.put("Cache-Control", "no-cache");
            } else {
            	responseHeaders.put("Cache-Control", "max-age=86400"); //one day
            }
            // but most browser respect this header field
            responseHeaders.put("Last-Modified",
            		format.format(new Date(getLastModified())));
            responseHeaders.put("ETag", getETag());

            return responseHeaders;
        } else {
            return Collections.emptyMap();
        }
    }


}
