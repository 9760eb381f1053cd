/*
 * Accumulates a pass-or-fail verdict and the largest error over many checks; once any error fails
 * the predicate or any condition is false, isEqual stays false.
 */
package evrilio.foxta.gui.validation;

import java.util.function.DoublePredicate;

public class ValidationCollector {
    
    private final DoublePredicate equalityPredicate;
        
    private boolean equalityCriterion;
    
    private double maxError;
    
    public ValidationCollector(DoublePredicate equalityPredicate) {
        this.equalityPredicate = equalityPredicate;
        this.equalityCriterion = true;
        this.maxError = 0.0;
    }
    
    public void collectError(double error) {
        equalityCriterion &= equalityPredicate.test(error);
        // maxError starts at 0.0, so negative errors never lower it.
        maxError = Math.max(maxError, error);
    }
    
    public void collectCondition(boolean equality) {
        equalityCriterion &= equality;
    }
    
    public boolean isEqual() {
        return equalityCriterion;
    }
    
    public double getMaxError() {
        return maxError;
    }
}
