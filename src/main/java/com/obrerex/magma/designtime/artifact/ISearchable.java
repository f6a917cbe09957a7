/*
 * Declares search state for an item as a boolean match flag and an int relevancy percentage, each
 * with a setter and a getter.
 */
package com.obrerex.magma.designtime.artifact;

public abstract interface ISearchable
{
  public abstract void setMatchesSearchCriteria(boolean matchesCriteria);
  
  public abstract boolean matchesSearchCriteria();
  
  public abstract void setSearchRelevancyPercentage(int searchRelevancy);
  
  public abstract int getSearchRelevancyPercentage();
}
