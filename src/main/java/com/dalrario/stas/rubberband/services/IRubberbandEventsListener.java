package com.dalrario.stas.rubberband.services;

import java.util.List;

/**
 * <dl>
 * <dt><b>Title :</b></dt>
 * <dd>IRubberbandEventsListener</dd><br>
 * Callbacks before and after rubber band region operations.
 */
public interface IRubberbandEventsListener {
    
    /**
     * Each before-callback vetoes its operation by returning false; getMessage then supplies the
     * text, which is thrown with code 1001.
     */
    boolean beforeRBAdd(List regions);
    
    void afterRBAdd(List regions);
    
    boolean beforeRBEdit(List regions);
    
    void afterRBEdit(List regions);
    
    boolean beforeRBDelete(List regions);
    
    void afterRBDelete(List regions);

    boolean beforeRBApply(List regions);
    
    void afterRBApply(List regions);

    /**
     * @return message used when a before-callback rejects the operation
     */
    String getMessage();


}
