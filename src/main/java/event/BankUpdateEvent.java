package event;

import com.veldelor.goods.bean.BankBean;

/**
 * Posted after the bank card at position of the card list was edited.
 */
public class BankUpdateEvent {
    private final int position;
    private final BankBean bank;

    public BankUpdateEvent(int position, BankBean bank) {
        this.position = position;
        this.bank = bank;
    }

    public int getPosition() {
        return position;
    }

    public BankBean getBank() {
        return bank;
    }
}
