package com.obrerex.magma.designtime.artifact;

/**
 * Search match flag plus a relevancy percentage held as an int.
 */
public abstract interface ISearchable
{
  public abstract void setMatchesSearchCriteria(boolean paramBoolean);
  
  public abstract boolean matchesSearchCriteria();
  
  public abstract void setSearchRelevancyPercentage(int paramInt);
  
  public abstract int getSearchRelevancyPercentage();
}
