package co.valmera.app.data.model.wellenia.cards;

/**
 * The answer to one home card's query: the card's data, and the position the server moves the card
 * to (null keeps it where the home list put it). Plain getters, as callers use both forms.
 */
public class CardResponseModel<T> {

    private T data;
    private Integer newPosition;

    public T getData() {
        return data;
    }

    public Integer getNewPosition() {
        return newPosition;
    }
}
