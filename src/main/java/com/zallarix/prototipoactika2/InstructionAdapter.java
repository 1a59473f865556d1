/*
 * Supplies the pages of the instruction ViewPager, where each page pairs one drawable with the
 * instruction string at the same index. instantiateItem inflates a page, fills it and adds it to
 * the container. It returns the view itself as the page key, and isViewFromObject and destroyItem
 * rely on that.
 */
package com.zallarix.prototipoactika2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class InstructionAdapter extends PagerAdapter {
    private Context context;
    /**
     * Parallel to instructions: both arrays hold seven entries, and getCount uses this array's
     * length. Adding a page therefore means adding to both arrays, or instantiateItem indexes past
     * the end of the shorter one.
     */
    private int[] image_resources = {R.drawable.categoria_actika, R.drawable.celular_frente, R.drawable.pistas_actika,
            R.drawable.mimica_actika, R.drawable.arriba_celular, R.drawable.abajo_celular, R.drawable.resultados};
    private String[] instructions;

    InstructionAdapter(Context context) {
        this.context = context;
        // The strings are resolved once, at construction, using the Context's configuration at
        // that moment.
        instructions = new String[]{context.getText(R.string.instruction1).toString(), context.getText(R.string.instruction2).toString(),
                context.getText(R.string.instruction3).toString(), context.getText(R.string.instruction4).toString(),
                context.getText(R.string.instruction5).toString(), context.getText(R.string.instruction6).toString(),
                context.getText(R.string.instruction7).toString()};
    }

    @Override
    public int getCount() {
        return image_resources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the page view as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.instruction_presentation, container, false);

        ImageView instructionImageView = view.findViewById(R.id.ivInstruction);
        TextView instructionTextView = view.findViewById(R.id.tvInstruction);
        instructionImageView.setImageResource(image_resources[position]);
        instructionTextView.setText(instructions[position]);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of instruction_presentation to be a LinearLayout; any other
        // root type would throw ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
