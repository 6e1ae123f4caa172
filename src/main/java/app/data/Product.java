package app.data;

import app.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is written by toJson and compared by equals, so a value read by fromJson comes back
 * under the same key. Absent primitives come back as 0 or false.
 */
public class Product {
    public int code;

    public String title;
    public String brand;
    public String category;
    public int quantity;
    public double price;
    public double weight;
    public String color;
    public boolean available;

    /**
     * Keys are read independently. Absent or JSON null keys leave fields as they were, and a
     * wrong-typed value is logged without stopping the rest.
     */
    public void fromJson(JSONObject info) {
        if(info.has(Logger.string(184)) && !info.isNull(Logger.string(184))) {
            try {
                // getInt truncates a fractional number, so 3.7 becomes 3.
                this.code = info.getInt(Logger.string(184));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(info.has(Logger.string(222)) && !info.isNull(Logger.string(222))) {
            try {
                this.title = info.getString(Logger.string(222));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if(info.has(Logger.string(185)) && !info.isNull(Logger.string(185))) {
            try {
                this.brand = info.getString(Logger.string(185));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(info.has(Logger.string(186)) && !info.isNull(Logger.string(186))) {
            try {
                this.category = info.getString(Logger.string(186));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(info.has(Logger.string(187)) && !info.isNull(Logger.string(187))) {
            try {
                this.quantity = info.getInt(Logger.string(187));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }

        if(info.has(Logger.string(188)) && !info.isNull(Logger.string(188))) {
            try {
                // Integer JSON numbers are widened, so 12 is stored as 12.0.
                this.price = info.getDouble(Logger.string(188));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(info.has(Logger.string(189)) && !info.isNull(Logger.string(189))) {
            try {
                this.weight = info.getDouble(Logger.string(189));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(info.has(Logger.string(190)) && !info.isNull(Logger.string(190))) {
            try {
                this.color = info.getString(Logger.string(190));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if(info.has(Logger.string(221)) && !info.isNull(Logger.string(221))) {
            try {
                this.available = info.getBoolean(Logger.string(221));
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
    }

    public String getColor() {
        return this.color;
    }

    public int getCode() {
        return this.code;
    }
    public JSONObject toJson() {
        JSONObject info = new JSONObject();
        try {
            info.put(Logger.string(184), this.code);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }

        if (this.title != null) {
            try {
                info.put(Logger.string(222), this.title);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (this.brand != null) {
            try {
                info.put(Logger.string(185), this.brand);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        if (this.category != null) {
            try {
                info.put(Logger.string(186), this.category);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        try {
            info.put(Logger.string(187), this.quantity);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }
        // JSONObject.put rejects NaN and infinite doubles with a JSONException. Such a price or
        // weight is logged and its key is left out of the result.
        try {
            info.put(Logger.string(188), this.price);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }
        try {
            info.put(Logger.string(189), this.weight);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }
        if (this.color != null) {
            try {
                info.put(Logger.string(190), this.color);
            } catch (JSONException ex) {
                Logger.get().logException(ex, "");
            }
        }
        try {
            info.put(Logger.string(221), this.available);
        } catch (JSONException ex){
            Logger.get().logException(ex, "");
        }

        return info;
    }

    public double getPrice() {
        return this.price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so subclasses never compare equal.
        if (o == null || Product.class != o.getClass())
            return false;
        Product that = (Product) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // how Objects.hash hashes the boxed doubles, so equal products always share a hash code.
        return code == that.code
                && quantity == that.quantity
                && Double.compare(that.price, price) == 0
                && Double.compare(that.weight, weight) == 0
                && available == that.available
                && Objects.equals(title, that.title)
                && Objects.equals(brand, that.brand)
                && Objects.equals(category, that.category)
                && Objects.equals(color, that.color);
    }

    public double getWeight() {
        return this.weight;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isAvailable() {
        return this.available;
    }

    @Override
    public int hashCode() {
        // Covers every field compared in equals. Mutating one after using the product as a HashSet
        // element or HashMap key makes the entry unreachable.
        return Objects.hash(code, title, brand, category, quantity, price, weight, color, available);
    }


    public String getBrand() {
        return this.brand;
    }

    public String getCategory() {
        return this.category;
    }

    public int getQuantity() {
        return this.quantity;
    }

}
