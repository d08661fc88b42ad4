/*
 * Shows the order report list, one row per OrdersReportActivity.OrderItem. Each row gets the
 * order's number, type, date, customer number and total, plus a strip coloured by its status code.
 * onCreateViewHolder inflates a row and onBindViewHolder fills it through bindOrder.
 */
package com.pelterel.suhailyemen;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter  {
    private List<OrdersReportActivity.OrderItem> orders;
    Context context;

    public OrdersAdapter(Context context, List<OrdersReportActivity.OrderItem> orders) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_report_one_row, null);
        OrderViewHolder viewHolder = new OrderViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrder((OrderViewHolder)holder, position);
    }

    /**
     * Any exception while binding, such as a null status, is caught and shown as a toast. The
     * row's later views then keep whatever a recycled holder showed before.
     */
    public void bindOrder(OrderViewHolder holder, int position) {
        try {
            OrdersReportActivity.OrderItem item = orders.get(position);
            holder.codeView.setText(item.getOrderNumber());
            holder.orderTypeView.setText(item.getOrderType());
            holder.dateView.setText(item.getOrderDate());
            holder.customerNumberView.setText(item.getCustomerNumber());
            holder.priceView.setText(item.getTotalPrice());

            holder.status = item.getStatus();
            // row colour by order status
            String bgColor = "#01409c";
            // Status "1" gives dark red, "3" green, and "4", "5" and "6" share one red. "2" and
            // any other value, including an empty string, keep the blue default. The comparison
            // ignores case.
            if (holder.status.equalsIgnoreCase("1"))
                bgColor = "#711b28";
            else if (holder.status.equalsIgnoreCase("2"))
                bgColor = "#01409c";
            else if (holder.status.equalsIgnoreCase("3"))
                bgColor = "#428357";
            else if (holder.status.equalsIgnoreCase("4"))
                bgColor = "#ae2b3f";
            else if (holder.status.equalsIgnoreCase("5"))
                bgColor = "#ae2b3f";
            else if (holder.status.equalsIgnoreCase("6"))
                bgColor = "#ae2b3f";

            holder.statusBar.setBackgroundColor(Color.parseColor(bgColor));
        }
        catch (Exception ex) {
            // The toast uses OldOrdersParametersActivity.activity as its context, not this
            // adapter's context.
            Toast.makeText(OldOrdersParametersActivity.activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * A static nested class, so it holds no reference to the adapter. The status field keeps the
     * last bound order's status for this row.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView codeView, orderTypeView, dateView, customerNumberView, priceView;
        public String status;
        LinearLayout statusBar;

        public OrderViewHolder(View itemView) {
            super(itemView);

            codeView = (TextView)itemView.findViewById(R.id.textViewOrderCode);
            orderTypeView = (TextView)itemView.findViewById(R.id.textViewPN);
            dateView = (TextView)itemView.findViewById(R.id.textViewDate);
            customerNumberView = (TextView)itemView.findViewById(R.id.textViewNum);
            priceView = (TextView)itemView.findViewById(R.id.textViewPrice);

            statusBar = (LinearLayout)itemView.findViewById(R.id.oneReportLO);
        }
    }
}
