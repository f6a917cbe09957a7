/*
 * Builds dashboard annotations from stored alert transactions, newest first, turning each one's
 * created date and message into a DashboardAnnotation.
 */
package com.dalrario.magma.dashboard.annotation;

import com.dalrario.db.platform.alerts.model.AlertTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventAnnotationProvider extends BaseDashboardAnnotationProvider {

    /**
     * The context map is ignored. The result is null when no transactions come back, and an empty
     * list when transactions exist but none has both a date and a message.
     */
    @Override
    public List<IDashboardAnnotation> getAnnotations(Map<String, String> annotationContext) {

        List<IDashboardAnnotation> annotationList = null;
        // The descending order by created date carries over to the annotation list.
        List transactions = new AlertTransaction().retrieveOrderBy(" order by createdDate desc");
        int transactionCount = transactions == null ? 0 : transactions.size();
        for(int k = 0; k < transactionCount; k++) {
            AlertTransaction at = (AlertTransaction) transactions.get(k);
            // The list is created on the first transaction, which is what separates the null
            // result from the empty one.
            if(annotationList == null) annotationList = new ArrayList<IDashboardAnnotation>();
            if(at.getCreatedDate() != null && at.getMessage() != null) {
                annotationList.add(new DashboardAnnotation(at.getCreatedDate(), at.getMessage()));
            }
        }
        return annotationList;
    }

}
