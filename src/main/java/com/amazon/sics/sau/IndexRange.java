package com.amazon.sics.sau;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to represent a range of indices.
 *  
 */
public class IndexRange {
   /**
    * Half-open range [start, end): start is included, end is not. set keeps 0 <= start <= end, and
    * every empty range is stored as [0, 0).
    */
   private int start;
   private int end;
   
   // Optimization, not needed or saved when serialized
   private transient int center;
   private transient int size;
   
   public IndexRange() {
      this.set(0, 0);
   }

   public IndexRange(int start, int end) {
      this.set(start, end);
   }
   
   /**
    * Throws on a negative start or on start > end. Equal bounds collapse to [0, 0), so set(5, 5)
    * and set(0, 0) give equal ranges.
    */
   public IndexRange set(int start, int end) {
      if (start > end || start < 0) {
         throw new IllegalArgumentException("Invalid start (" + start + ") and/or end (" + end + ") for bounds.");
      }

      if (start == end) {
         this.start = 0; // Canonical for null
         this.end = 0;
      } else {
         this.start = start;
         this.end = end;
      }
      this.size = this.end - this.start;
      // Rounds down: [3, 8) has size 5 and center 5.
      this.center = (this.start + this.end) / 2;
      
      return this;
   }

   /**
    * Copies the range from another one; a null range gives the empty range.
    * 
    * @param range Range to copy.
    */
   public IndexRange set(IndexRange range) {
      return (range == null) ? this.set(0, 0) : this.set(range.start, range.end);
   }

   public boolean isEmpty() {
      return this.size == 0;
   }
   
   public int getStart() {
      return this.start;
   }

   public int getEnd() {
      return this.end;
   }

   public int getCenter() {
      return this.center;
   }

   public int getSize() {
      return this.size;
   }
   
   /**
    * True for start <= cut < end; cut == end is outside.
    */
   public boolean isWithin(int cut) {
      return (cut >= this.start) && (cut < this.end);
   }
   
   public IndexRange union(IndexRange otherRange) {
      IndexRange result = new IndexRange();
      this.union(otherRange, result);
      
      return result;

   }
   
   /**
    * Calculates the smallest range that includes both ranges this and otherRange.
    * Does not change this or otherRange.
    * 
    * @param otherRange Range to calculate the union with.
    */
   public void union(IndexRange otherRange, IndexRange union) {
      // An empty side is skipped rather than widened to, so [0, 0) union [5, 7) is [5, 7), not [0,
      // 7).
      if (otherRange.size == 0) {
         union.set(this); // Other's empty, so it's just this
      } else if (this.size == 0) {
         union.set(otherRange); // This is empty, so it's just other
      } else {
         // Standard union: extend on both sides since we know they're not empty
         int newStart = Math.min(this.start, otherRange.start);
         int newEnd = Math.max(this.end, otherRange.end);
      
         // Any gap between the ranges is covered: [1, 3) union [6, 8) is [1, 8).
         union.set(newStart, newEnd);
      }
   }

   /**
    * Calculates the subtraction of otherRange from this range, with special 
    * handling for intervals that would over-lap twice.
    * For instance, subtracting [5, 7) from [1, 10) would produce:
    *   rangeLeft = [1, 5) and rangeRight = [7, 10)
    * 
    * Does not change this or otherRange.
    * 
    * @param otherRange Range to subtract.
    */
   public void except(IndexRange otherRange, IndexRange rangeLeft, IndexRange rangeRight) {
      // Special handling of edge cases
      if (otherRange.size == 0 || this.size == 0 // Nothing to subtract or this is not a range
            || otherRange.end < this.start || otherRange.start > this.end // Doesn't overlap
            ) {
         // Nothing removed: the left part is this range
         rangeLeft.set(this);
         rangeRight.set(0, 0);
         return;
      }
      // Empty result when both ranges are equal
      if (this.start == otherRange.start && this.end == otherRange.end) {
         rangeLeft.set(0, 0);
         rangeRight.set(0, 0);
         return;
      }
      
      // Both outputs start empty, so a part not written below stays empty.
      rangeLeft.set(0, 0);
      rangeRight.set(0, 0);
      // Just left
      if (this.start < otherRange.start) {
         // The kept part before otherRange: [1, 10) minus [5, 7) leaves [1, 5).
         int e = Math.min(this.end, otherRange.start);
         rangeLeft.set(this.start, e);
      }
      
      if (otherRange.end < this.end) {
         // The kept part after otherRange: [1, 10) minus [0, 4) leaves an empty left part and a
         // right part of [4, 10).
         int s = Math.max(this.start, otherRange.end);
         rangeRight.set(s, this.end);
      }
   }

   /**
    * Throws if newEnd is below start.
    */
   public IndexRange fromStart(int newEnd) {
       return new IndexRange(this.start, newEnd);
   }
   
   public void fromStart(int newEnd, IndexRange output) {
       output.set(this.start, newEnd);
   }
   
   public IndexRange toEnd(int newStart) {
       return new IndexRange(newStart, this.end);
   }
   
   public void toEnd(int newStart, IndexRange output) {
       output.set(newStart, this.end);
   }
   
   /**
    * The halves share center: [1, 6) splits into [1, 3) and [3, 6), so an odd size puts the extra
    * index on the right.
    */
   public IndexRange leftHalf() {
      return new IndexRange(this.start, this.center);
   }

   public void leftHalf(IndexRange output) {
      output.set(this.start, this.center);
   }
   
   public IndexRange rightHalf() {
      return new IndexRange(this.center, this.end);
   }

   public void rightHalf(IndexRange output) {
      output.set(this.center, this.end);
   }
   
   public List<Integer> toList() {
       List<Integer> list = new ArrayList<Integer>(this.getSize());
       for (int i = this.start; i < this.end; ++i) {
           list.add(i);
       }
       return list;
   }
   
    @Override
    public int hashCode() {
        // Built only from start and end, the fields equals compares; size and center follow from
        // them.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.end;
        result = prime * result + this.start;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof IndexRange)) {
            return false;
        }
        IndexRange other = (IndexRange) obj;
        if (this.end != other.end) {
            return false;
        }
        if (this.start != other.start) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "IndexRange [start=" + this.start + ", end=" + this.end + "]";
    }
}
